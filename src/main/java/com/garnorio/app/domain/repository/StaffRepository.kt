package com.garnorio.app.domain.repository

import com.garnorio.app.data.model.FrontOrderVO
import com.garnorio.app.data.model.OpenPermissionReq
import com.garnorio.app.data.model.PackageTypeVO
import com.garnorio.app.data.model.RoomPageResult
import com.garnorio.app.data.model.RoomVO
import com.garnorio.app.domain.model.GrabOrderRecord
import com.garnorio.app.domain.model.GrabOutcome
import com.garnorio.app.domain.model.OpenLockerResult
import com.garnorio.app.domain.model.ScanResolveResult
import com.garnorio.app.domain.model.TaskOrder

/**
 * 员工工作模块 Repository
 */
interface StaffRepository {
    /**
     * Paging defaults to page 1 with 20 items per page, so page numbers start at 1. Status is a
     * String here, unlike the Int status in getOrderList, and defaults to null.
     */
    suspend fun getMyTasks(status: String? = null, page: Int = 1, limit: Int = 20): Result<List<TaskOrder>>
    /**
     * Same paging defaults as getMyTasks: page 1, 20 per page.
     */
    suspend fun getPendingOrders(page: Int = 1, limit: Int = 20): Result<List<TaskOrder>>
    /**
     * Same paging defaults. getOrderList and getGrabRecords default to 10 per page instead.
     */
    suspend fun getUnassignedOrders(page: Int = 1, limit: Int = 20): Result<List<TaskOrder>>
    /**
     * The order id is a String here, while updateOrderStatus, confirmPickup, confirmDeliver and
     * transferOrder take a Long, so a caller holding one form must convert it before calling the
     * others.
     */
    suspend fun getOrderDetail(orderId: String): Result<TaskOrder>

    /**
     * 查询订单列表（通过status区分订单状态）
     */
    suspend fun getOrderList(status: Int? = null, page: Int = 1, limit: Int = 10): Result<List<TaskOrder>>

    /** 前台待受理订单 */
    suspend fun getFrontPendingOrders(hotelId: Long, page: Int = 1, pageSize: Int = 10): Result<List<FrontOrderVO>>

    /**
     * Takes a String order id and returns a GrabOutcome rather than Unit, so callers read the
     * result from the outcome. fallbackGrabOrder also takes a String id but returns only a
     * Boolean.
     */
    suspend fun grabOrder(orderId: String): Result<GrabOutcome>

    /** 根据包裹码查询房间号 */
    suspend fun queryRoomByBagCode(bagCode: String): Result<String>

    /**
     * 认领/绑定行李袋到房间
     * @param bagCode 行李袋编码
     * @param roomNo  房间号
     * @param orderId 订单Id（可选）
     */
    suspend fun bindBagToRoom(bagCode: String, roomNo: String, orderId: Long? = null): Result<Unit>

    /**
     * 扫码识别行李袋信息
     * @param bagCode 行李袋编码
     */
    suspend fun scanResolve(bagCode: String): Result<ScanResolveResult>

    /**
     * 更新订单状态
     * @param orderId     订单Id
     * @param orderStatus 状态码
     */
    suspend fun updateOrderStatus(orderId: Long, orderStatus: Int): Result<Unit>

    /**
     * 取件确认
     * @param orderId 订单Id
     * @param bagCode 行李袋编码（可选）
     */
    suspend fun confirmPickup(orderId: Long, bagCode: String? = null): Result<Unit>

    /**
     * 配送确认
     * @param orderId   订单Id
     * @param cabinetId 柜机Id（可选）
     * @param cellId    柜格Id（可选）
     */
    suspend fun confirmDeliver(orderId: Long, cabinetId: Long? = null, cellId: Long? = null): Result<Unit>

    /**
     * 转交订单
     * @param orderId 订单Id
     * @param reason  转交原因
     */
    suspend fun transferOrder(orderId: Long, reason: String): Result<Unit>

    /**
     * 查询员工列表
     * @param hotelId 酒店Id（可选）
     */
    suspend fun getWorkerList(hotelId: Long? = null): Result<List<Worker>>

    /**
     * 分配订单给员工
     */
    suspend fun assignOrder(orderId: Long, staffId: Long): Result<Unit>

    /**
     * 开柜
     * @param orderId    订单Id
     * @param pickupCode 取件码
     * @param openMode   开柜方式
     * @param cabinetId  柜机Id（可选）
     * @param cellId     柜格Id（可选）
     */
    suspend fun openLocker(
        orderId: Long,
        pickupCode: String = "",
        openMode: String = "deposit",
        cabinetId: Long? = null,
        cellId: Long? = null
    ): Result<OpenLockerResult>

    /**
     * 手机号开柜
     */
    suspend fun openLockerByPhone(phone: String): Result<OpenLockerResult>

    /**
     * 创建授权
     */
    suspend fun openPermission(req: OpenPermissionReq): Result<Long>

    /**
     * 查询包裹类型列表
     */
    suspend fun getPackageTypeList(hotelId: Long? = null): Result<List<PackageTypeVO>>

    /**
     * 上传订单图片
     * @param orderId    订单Id
     * @param imageBytes 图片数据
     * @param fileName   文件名
     */
    suspend fun uploadOrderImage(orderId: Long, imageBytes: ByteArray, fileName: String): Result<String>

    /**
     * 确认附加物品数量
     * @param orderId         订单编号
     * @param actualItemCount 实际物品数量
     */
    suspend fun confirmExtraItems(orderId: String, actualItemCount: Int): Result<String>

    /**
     * 确认订单已完成
     */
    suspend fun confirmOrderComplete(orderId: Long): Result<Unit>

    /**
     * 分页查询房间列表
     *
     * @param hotelId   酒店Id（可选）
     * @param roomNo    房间号（可选）
     * @param status    房间状态（可选）
     * @param page      页码
     * @param pageSize  每页数量
     */
    suspend fun getRoomList(
        hotelId: Long? = null,
        roomNo: String? = null,
        status: Int? = null,
        page: Int = 1,
        pageSize: Int = 10
    ): Result<RoomPageResult<RoomVO>>

    /**
     * 兜底抢单
     *
     * @param orderId 订单编号
     */
    suspend fun fallbackGrabOrder(orderId: String): Result<Boolean>

    /**
     * 抢单记录列表
     *
     * @param page 页码
     * @param size 每页数量
     */
    suspend fun getGrabRecords(page: Int = 1, size: Int = 10): Result<List<GrabOrderRecord>>
}
