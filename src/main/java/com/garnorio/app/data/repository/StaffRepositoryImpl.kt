/*
 * Turns staff-side calls on GarnorioApi into Result values. Each override sends one request,
 * checks the HTTP response and the body's success flag, and then either maps the payload into
 * domain types such as TaskOrder or wraps a failure message in an Exception. Every override runs
 * inside try/catch, so thrown errors come back as Result.failure instead of escaping; this
 * includes errors raised on purpose by the unwrap helpers or by an elvis throw. Three response
 * shapes are handled: typed bodies checked inline, ApiIntResponse bodies unwrapped by
 * extractIntResponse, and raw maps read by key in scanResolve and openLocker. Private extension
 * functions convert each VO shape into a TaskOrder or GrabOrderRecord and fill the fields that VO
 * lacks with fixed defaults.
 */
package com.garnorio.app.data.repository

import android.util.Log

import com.garnorio.app.data.api.GarnorioApi
import com.garnorio.app.data.model.ApiIntResponse
import com.garnorio.app.data.model.ApiResponse
import com.garnorio.app.data.model.AssignOrderReq
import com.garnorio.app.data.model.ExtraItemsConfirmReq
import com.garnorio.app.data.model.FrontOrderVO
import com.garnorio.app.data.model.GrabOrderListVO
import com.garnorio.app.data.model.GrabOrderPage
import com.garnorio.app.data.model.GrabOrderRecordVO
import com.garnorio.app.data.model.GrabOrderReq
import com.garnorio.app.data.model.OpenLockerByPhoneReq
import com.garnorio.app.data.model.OpenLockerReq
import com.garnorio.app.data.model.OpenPermissionReq
import com.garnorio.app.data.model.PackageTypeVO
import com.garnorio.app.data.model.PendingOrderVO
import com.garnorio.app.data.model.RoomPageResult
import com.garnorio.app.data.model.RoomVO
import com.garnorio.app.data.model.StaffTaskVO
import com.garnorio.app.data.model.TaskOrderVO
import com.garnorio.app.data.model.TransferOrderReq
import com.garnorio.app.domain.model.GrabOrderRecord
import com.garnorio.app.domain.model.GrabOutcome
import com.garnorio.app.domain.model.OpenLockerResult
import com.garnorio.app.domain.model.ScanResolveResult
import com.garnorio.app.domain.model.TaskOrder
import com.garnorio.app.domain.model.TaskOrderStatus
import com.garnorio.app.domain.repository.StaffRepository
import com.garnorio.app.domain.repository.Worker

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Held as one shared instance; it keeps no mutable state, and its only field is the injected api.
 */
@Singleton
class StaffRepositoryImpl @Inject constructor(
    private val api: GarnorioApi
) : StaffRepository {

    /**
     * 获取待抢单列表（仅 grabStatus='pending' 的订单）
     */
    override suspend fun getPendingOrders(page: Int, limit: Int): Result<List<TaskOrder>> {
        // The body is checked in three steps: a null body fails, a success flag leads to mapping
        // the data, and anything else fails with the server msg, or with a fixed text when that
        // msg is blank.
        return try {
            val response = api.getPendingOrders(page = page, limit = limit)
            val body = response.body()
            if (body == null) {
                Result.failure(Exception("获取待抢订单失败：空响应"))
            } else if (body.isSuccess) {
                // Filtering runs after the server has paged the results. So a page requested with
                // limit 20 can yield fewer than 20 orders, or none, when some entries are not in
                // the pending grab state.
                val orders = body.data
                    .filter { it.grabStatus == "pending" }
                    .map { it.toTaskOrder() }
                Result.success(orders)
            } else {
                Result.failure(Exception(body.msg.ifBlank { "获取待抢订单失败" }))
            }
        } catch (e: Throwable) {
            // Network, parsing and mapping exceptions all become a failed Result, so callers never
            // see a throw from this method.
            Result.failure(e)
        }
    }

    /**
     * 抢单
     */
    override suspend fun grabOrder(orderId: String): Result<GrabOutcome> {
        return try {
            // The Log.d calls trace the request, the HTTP status and the parsed body under the
            // GrabOrder tag. Body fields use safe calls because the body may still be null at that
            // point.
            Log.d("GrabOrder", "Request: orderId=$orderId")
            val request = GrabOrderReq(orderId = orderId)
            val response = api.grabOrder(request)
            Log.d("GrabOrder", "Response code: ${response.code()}, isSuccess: ${response.isSuccessful}")

            val body = response.body()
            Log.d("GrabOrder", "Response body: code=${body?.code}, msg=${body?.msg}, data=${body?.data}")

            if (body == null) {
                Result.failure(Exception("响应为空"))
            } else if (body.isSuccess) {
                val data = body.data
                Log.d("GrabOrder", "GrabResultVO: grabStatus=${data?.grabStatus}, canGrab=${data?.canGrab}")
                // A pending grabStatus maps to ALREADY_GRABBED. Grabbed, any other string, or
                // missing data all map to SUCCESS, so a success body never yields a failed Result
                // here.
                when (data?.grabStatus) {
                    "pending" -> Result.success(GrabOutcome.ALREADY_GRABBED)
                    "grabbed" -> Result.success(GrabOutcome.SUCCESS)
                    else -> Result.success(GrabOutcome.SUCCESS)
                }
            } else {
                // When msg is blank, the fallback embeds the body code; for example, code 500
                // gives 请求失败: code=500.
                Result.failure(Exception(body.msg.ifBlank { "请求失败: code=${body.code}" }))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getMyTasks(status: String?, page: Int, limit: Int): Result<List<TaskOrder>> {
        return try {
            val response = api.getMyTasks(status = status, page = page, limit = limit)
            val body = response.body()
            // Only a null body fails here. The body's data list is mapped with no success-flag
            // check, and the total and list size are logged first.
            if (body == null) {
                Result.failure(Exception("获取任务列表失败：空响应"))
            } else {
                Log.d("GetMyTasks", "status=$status, total=${body.total}, orders=${body.data.size}")
                Result.success(body.data.map { it.toTaskOrder() })
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun transferOrder(orderId: Long, reason: String): Result<Unit> {
        return try {
            // The reason argument travels as the request's remark field.
            val request = TransferOrderReq(orderId = orderId, remark = reason)
            val response = api.transferOrder(request)
            // The HTTP status is checked before the body. A non-2xx reply such as HTTP 404 fails
            // with 转单失败: HTTP 404 without the body being read.
            if (response.isSuccessful) {
                val body = response.body()
                if (body == null) {
                    Result.failure(Exception("转单失败: 响应为空"))
                } else if (body.isSuccess) {
                    Result.success(Unit)
                } else {
                    // The message falls back in order: msgField, then message, then a fixed text.
                    // Each step is used only when the one before it is blank.
                    Result.failure(Exception(body.msgField.ifBlank { body.message }.ifBlank { "转单失败" }))
                }
            } else {
                Result.failure(Exception("转单失败: HTTP ${response.code()}"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun confirmPickup(orderId: Long, bagCode: String?): Result<Unit> {
        return try {
            val response = api.confirmPickup(orderId)
            // extractIntResponse throws on a null body or a non-success flag, so those cases land
            // in the catch carrying the server message. Reaching the if means the call succeeded,
            // and only a null data payload is then treated as failure.
            val data = extractIntResponse(response.body())
            if (data != null) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("确认取衣失败"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun confirmDeliver(orderId: Long, cabinetId: Long?, cellId: Long?): Result<Unit> {
        return try {
            val response = api.confirmStoreClean(orderId)
            // Same unwrap pattern as confirmPickup, against the confirmStoreClean endpoint. A
            // success body with null data still fails with a fixed message.
            val data = extractIntResponse(response.body())
            if (data != null) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("确认存衣失败"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getUnassignedOrders(page: Int, limit: Int): Result<List<TaskOrder>> {
        return try {
            // Page and limit are passed positionally, and the unwrapped data's list field holds
            // the orders.
            val response = api.getUnassignedOrders(page, limit)
            val data = extractIntResponse(response.body())
            if (data != null) {
                Result.success(data.list.map { it.toTaskOrder() })
            } else {
                Result.failure(Exception("获取未分配订单失败"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun assignOrder(orderId: Long, staffId: Long): Result<Unit> {
        return try {
            val request = AssignOrderReq(orderId = orderId, staffId = staffId)
            val response = api.assignOrder(request)
            // Success needs non-null data after unwrapping; the payload's content is not otherwise
            // read.
            val data = extractIntResponse(response.body())
            if (data != null) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("指派失败"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun fallbackGrabOrder(orderId: String): Result<Boolean> {
        return try {
            val request = GrabOrderReq(orderId = orderId)
            val response = api.fallbackGrabOrder(request)
            val body = response.body()
            // A null body and a false flag both take the failure branch, because the safe call
            // yields null and null == true is false.
            if (body?.isSuccess == true) {
                // A success body returns true only when grabStatus is exactly grabbed. Any other
                // status, or null data, returns success(false), so the caller can tell a lost grab
                // apart from an error.
                val canGrab = body.data?.grabStatus == "grabbed"
                Result.success(canGrab)
            } else {
                Result.failure(Exception("兜底接单失败"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getOrderList(status: Int?, page: Int, limit: Int): Result<List<TaskOrder>> {
        return try {
            // The repository's page and limit are renamed to pageNum and pageSize, and status is
            // forwarded as orderStatus.
            val response = api.getGrabOrderList(orderStatus = status, pageNum = page, pageSize = limit)
            val body = response.body()
            if (body != null && body.isSuccess) {
                // A success body without data falls back to a GrabOrderPage built with its
                // defaults, instead of failing.
                val pageData = body.data ?: GrabOrderPage<GrabOrderListVO>()
                val records = pageData.records
                Log.d("GetOrderList", "total=${pageData.total}, records=${records.size}")
                Result.success(records.map { it.toTaskOrder() })
            } else {
                Result.failure(Exception(body?.message ?: "获取订单列表失败"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getOrderDetail(orderId: String): Result<TaskOrder> {
        return try {
            val response = api.getOrderDetail(orderId)
            // Only a non-null unwrapped payload is converted, through the matching toTaskOrder
            // extension.
            val data = extractIntResponse(response.body())
            if (data != null) {
                Result.success(data.toTaskOrder())
            } else {
                Result.failure(Exception("获取订单详情失败"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getWorkerList(hotelId: Long?): Result<List<Worker>> {
        return try {
            val response = api.getWorkerList(hotelId)
            val data = extractIntResponse(response.body())
            if (data != null) {
                // Each worker DTO is copied field by field into the domain Worker, with every
                // field keeping its name.
                Result.success(data.map {
                    Worker(
                        staffId = it.staffId,
                        name = it.name,
                        phone = it.phone,
                        role = it.role,
                        status = it.status,
                        currentTaskCount = it.currentTaskCount
                    )
                })
            } else {
                Result.failure(Exception("获取员工列表失败"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun scanResolve(bagCode: String): Result<ScanResolveResult> {
        return try {
            val response = api.scanResolve(bagCode)
            if (response.isSuccessful) {
                val body = response.body()
                // The body is a raw map, so the numeric code is read as a Double and truncated.
                // For example, 200.0 becomes 200 and succeeds, while a missing or non-Double code
                // becomes -1 and fails.
                val code = (body?.get("code") as? Double)?.toInt() ?: -1
                // Both 200 and 0 count as success.
                if (code == 200 || code == 0) {
                    // Missing or non-map data becomes an empty map, so every field below is null.
                    // bagCode is always the scanned input, while washerBagId comes from the
                    // server.
                    val data = body?.get("data") as? Map<*, *> ?: emptyMap<Any, Any>()
                    Result.success(ScanResolveResult(
                        bagCode = bagCode,
                        seqno = data["seqno"] as? String,
                        washerBagId = data["washerBagId"] as? String,
                        roomNo = data["roomNo"] as? String,
                        status = ((data["status"] as? Double))?.toInt(),
                        message = data["message"] as? String
                    ))
                } else {
                    // The server msg is used when it is a String; otherwise a fixed text is used.
                    Result.failure(Exception(body?.get("msg") as? String ?: "扫码解析失败"))
                }
            } else {
                // Non-2xx replies fail before the body is read, with the HTTP code in the message.
                Result.failure(Exception("扫码请求失败：${response.code()}"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun openLocker(orderId: Long, pickupCode: String, openMode: String, cabinetId: Long?, cellId: Long?): Result<OpenLockerResult> {
        return try {
            val request = OpenLockerReq(
                orderId = orderId,
                pickupCode = pickupCode,
                openMode = openMode,
                cabinetId = cabinetId,
                cellId = cellId
            )
            val response = api.openLocker(request)
            // Any 2xx reply yields Result.success. Whether the locker opened is carried in
            // OpenLockerResult.success, so callers have to check that flag as well as the Result.
            if (response.isSuccessful) {
                val body = response.body()
                // Same Double-to-Int read as scanResolve. A code of 0 or 200 sets success;
                // anything else, including a missing code read as -1, sets it false.
                val code = (body?.get("code") as? Double)?.toInt() ?: -1
                val success = code == 200 || code == 0
                // A missing or non-String msg becomes an empty message.
                val message = body?.get("msg") as? String ?: ""
                Result.success(
                    OpenLockerResult(success = success, message = message)
                )
            } else {
                Result.failure(Exception("开柜请求失败：${response.code()}"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getGrabRecords(page: Int, size: Int): Result<List<GrabOrderRecord>> {
        return try {
            // The unwrapped data exposes records, and each one is converted with toGrabOrderRecord
            // rather than toTaskOrder.
            val response = api.getGrabOrders(page, size)
            val data = extractIntResponse(response.body())
            if (data != null) {
                Result.success(data.records.map { it.toGrabOrderRecord() })
            } else {
                Result.failure(Exception("获取抢单记录失败"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun openLockerByPhone(phone: String): Result<OpenLockerResult> {
        return try {
            val request = OpenLockerByPhoneReq(phone = phone)
            val response = api.openLockerByPhone(request)
            val data = extractIntResponse(response.body())
            if (data != null) {
                // The success message is fixed text; nothing in the payload is read beyond its
                // being non-null.
                Result.success(OpenLockerResult(success = true, message = "开柜成功"))
            } else {
                Result.failure(Exception("手机号开柜失败"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // ══════════════════════════════════════════════
    // 辅助方法 - 解包各种格式的 API 响应
    // ══════════════════════════════════════════════

    /**
     * 解包 ApiIntResponse<T>，失败时抛异常
     */
    private fun <T> extractIntResponse(response: ApiIntResponse<T>?): T? {
        // A null response throws instead of returning null. So a null return always means a
        // success body that carried no data.
        if (response == null) {
            throw Exception("响应为空")
        }
        if (response.isSuccess) {
            return response.data
        }
        // The exception carries the body's message, or the code when that message is blank; for
        // example, code 403 with an empty message gives 请求失败: code=403.
        throw Exception(response.message.ifBlank { "请求失败: code=${response.code}" })
    }

    /**
     * 解包 ApiResponse<T>，失败时抛异常
     */
    private fun <T> extractApiResponse(response: ApiResponse<T>?): T? {
        // Same contract as extractIntResponse, except that it reads msg and its fallback text does
        // not include the code.
        if (response == null) {
            throw Exception("响应为空")
        }
        if (response.isSuccess) {
            return response.data
        }
        throw Exception(response.msg.ifBlank { "请求失败" })
    }

    /**
     * 解包 ApiResponse<List<T>>，失败时抛异常
     */
    private fun <T> extractListResponse(response: ApiResponse<List<T>>?): List<T>? {
        // Delegates with the payload type bound to a List, so list payloads get the same null and
        // failure handling.
        return extractApiResponse(response)
    }

    // ══════════════════════════════════════════════
    // DTO 转换方法
    // ══════════════════════════════════════════════

    private fun TaskOrderVO.toTaskOrder() = TaskOrder(
        orderId = orderId,
        orderNo = orderNo,
        hotelName = hotelName,
        roomNo = roomNo,
        bagCode = bagCode ?: "",
        packageName = packageName,
        status = TaskOrderStatus.fromValue(status),
        payMode = payMode,
        orderAmount = orderAmount,
        deliveryFee = deliveryFee,
        isDelivery = isDelivery,
        depositTime = depositTime,
        pickupTime = pickupTime,
        completeTime = completeTime,
        createdAt = createdAt,
        updatedAt = updatedAt,
        assigneeName = assigneeName,
        transferCount = transferCount,
        reminderMinutes = reminderMinutes
    )

    /**
     * The VO's string id becomes the numeric orderId. LX1024 loses its prefix and parses to 1024,
     * a plain 2048 parses directly, and an unparseable id such as AB7 becomes 0. The VO's orderId
     * string is kept as orderNo. Fields the pending list lacks are filled with empty strings,
     * zeros and false.
     */
    private fun PendingOrderVO.toTaskOrder() = TaskOrder(
        orderId = id.removePrefix("LX").toLongOrNull() ?: id.toLongOrNull() ?: 0L,
        orderNo = orderId,
        hotelName = "",
        roomNo = roomNo,
        bagCode = bagCode ?: "",
        packageName = packageName,
        status = TaskOrderStatus.fromString(status),
        payMode = 0,
        orderAmount = amount,
        deliveryFee = 0.0,
        isDelivery = false,
        createdAt = createdAt,
        updatedAt = "",
        reminderMinutes = 0
    )

    /**
     * Nullable text fields become empty strings. payMode is 1 only when orderMode is exactly PAID,
     * so null or any other value gives 0. The record's finish and creation times fill completeTime
     * and createdAt, and the operator name becomes assigneeName.
     */
    private fun GrabOrderRecordVO.toTaskOrder() = TaskOrder(
        orderId = orderId,
        orderNo = orderNo,
        hotelName = hotelName ?: "",
        roomNo = roomNo ?: "",
        bagCode = bagCode ?: "",
        packageName = packageName ?: "",
        status = TaskOrderStatus.fromValue(orderStatus),
        payMode = if (orderMode == "PAID") 1 else 0,
        orderAmount = amount,
        deliveryFee = 0.0,
        isDelivery = false,
        depositTime = null,
        pickupTime = null,
        completeTime = orderFinishedAt,
        createdAt = orderCreatedAt,
        updatedAt = "",
        assigneeName = operatedByName,
        transferCount = 0,
        deliveryTimeSlotId = null
    )

    /**
     * This converter also fills the guest, cabinet, extra-item and delivery-slot fields, which the
     * other converters leave at TaskOrder's defaults. createdAt takes the assignment time, and
     * packageName is always empty.
     */
    private fun GrabOrderListVO.toTaskOrder() = TaskOrder(
        orderId = orderId,
        orderNo = orderNo,
        hotelName = hotelName,
        roomNo = roomNo,
        bagCode = bagCode ?: "",
        packageName = "",
        status = when (orderStatus) {
            // Codes 0 to 6 map one to one onto statuses; any other code, for example 9, falls to
            // ASSIGNED.
            0 -> TaskOrderStatus.PENDING_GRAB
            1 -> TaskOrderStatus.ASSIGNED
            2 -> TaskOrderStatus.WASHING
            3 -> TaskOrderStatus.PENDING_DEPOSIT
            4 -> TaskOrderStatus.DELIVERING
            5 -> TaskOrderStatus.COMPLETED
            6 -> TaskOrderStatus.CANCELLED
            else -> TaskOrderStatus.ASSIGNED
        },
        payMode = 0,
        orderAmount = amount,
        deliveryFee = 0.0,
        isDelivery = false,
        depositTime = null,
        pickupTime = null,
        completeTime = null,
        createdAt = assignedAt,
        updatedAt = "",
        assigneeName = staffName,
        transferCount = 0,
        guestName = guestName ?: "",
        guestPhone = guestPhone ?: "",
        cabinetName = cabinetName ?: "",
        cellNo = cellNo ?: "",
        taskType = taskType,
        actualItemCount = actualItemCount,
        extraItemCount = extraItemCount,
        extraItemUnitPrice = extraItemUnitPrice,
        extraItemAmount = extraItemAmount,
        extraPaidAmount = extraPaidAmount,
        deliveryTimeSlotId = deliveryTimeSlotId,
        deliveryStartTime = deliveryStartTime,
        deliveryEndTime = deliveryEndTime,
        deliveryTimeSlotLabel = deliveryTimeSlotLabel
    )

    /**
     * Copies the record one to one, turning null hotel, room and package names into empty strings;
     * all other fields pass through unchanged.
     */
    private fun GrabOrderRecordVO.toGrabOrderRecord() = GrabOrderRecord(
        logId = logId,
        orderId = orderId,
        orderNo = orderNo,
        hotelName = hotelName ?: "",
        roomNo = roomNo ?: "",
        packageName = packageName ?: "",
        amount = amount,
        orderStatus = orderStatus,
        orderStatusDesc = orderStatusDesc,
        grabTime = grabTime,
        orderCreatedAt = orderCreatedAt,
        orderFinishedAt = orderFinishedAt,
        guestName = guestName,
        bagCode = bagCode
    )

    /**
     * The cabinet name fills hotelName, with a fixed placeholder when it is absent, and the task
     * type name fills packageName. Status is always PENDING_GRAB whatever the task's state.
     * isUrgent is true when priority is 1 or taskType is urgent; for example, priority 0 with
     * taskType urgent still counts.
     */
    private fun StaffTaskVO.toTaskOrder() = TaskOrder(
        orderId = orderId,
        orderNo = orderNo,
        hotelName = cabinetName ?: "未知酒店",
        roomNo = roomNo,
        bagCode = bagCode ?: "",
        packageName = taskTypeName ?: "",
        status = TaskOrderStatus.PENDING_GRAB,
        payMode = 0,
        orderAmount = 0.0,
        deliveryFee = 0.0,
        isDelivery = false,
        depositTime = null,
        pickupTime = null,
        completeTime = finishTime,
        createdAt = time,
        updatedAt = "",
        assigneeName = staffName ?: "",
        transferCount = 0,
        deliveryTimeSlotId = null,
        reminderMinutes = 0,
        isUrgent = priority == 1 || taskType == "urgent"
    )

    // ══════════════════════════════════════════════
    // 房间管理相关方法
    // ══════════════════════════════════════════════

    override suspend fun getRoomList(hotelId: Long?, roomNo: String?, status: Int?, page: Int, pageSize: Int): Result<RoomPageResult<RoomVO>> {
        return try {
            val response = api.getRoomList(hotelId, roomNo, status, page, pageSize)
            val body = response.body()
            if (body == null) {
                Result.failure(Exception("获取房间列表失败：空响应"))
            } else if (body.isSuccess) {
                // A success body with null data returns a default RoomPageResult instead of
                // failing. The error path reads message, not msg.
                Result.success(body.data ?: RoomPageResult())
            } else {
                Result.failure(Exception(body.message.ifBlank { "获取房间列表失败" }))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun bindBagToRoom(bagCode: String, roomNo: String, orderId: Long?): Result<Unit> {
        return try {
            // The JSON body sends orderId as an empty string when none is given, and qrType is
            // always 1.
            val body = mapOf(
                "roomNo" to roomNo,
                "orderId" to (orderId ?: ""),
                "qrType" to 1
            )
            // The bag code is passed as its own argument, separate from the map.
            val response = api.bindBagToRoom(bagCode, body)
            val responseBody = response.body()
            if (responseBody == null) {
                Result.failure(Exception("绑定失败：空响应"))
            } else if (responseBody.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(responseBody.message.ifBlank { "绑定失败" }))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getPackageTypeList(hotelId: Long?): Result<List<PackageTypeVO>> {
        return try {
            val response = api.getPackageTypeList(hotelId)
            val body = response.body()
            if (body == null) {
                Result.failure(Exception("获取套餐列表失败：空响应"))
            } else if (body.isSuccess) {
                // Missing data becomes an empty list rather than a failure.
                Result.success(body.data ?: emptyList())
            } else {
                Result.failure(Exception(body.message.ifBlank { "获取套餐列表失败" }))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun openPermission(req: OpenPermissionReq): Result<Long> {
        return try {
            val response = api.openPermission(req)
            val body = response.body()
            if (body == null) {
                Result.failure(Exception("开通权限失败：空响应"))
            } else if (body.isSuccess) {
                // A success without an id throws inside the try, so the caller receives a failure
                // carrying that message rather than a success.
                Result.success(body.data ?: throw Exception("开通成功但未返回权限ID"))
            } else {
                Result.failure(Exception(body.message.ifBlank { "开通权限失败" }))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun queryRoomByBagCode(bagCode: String): Result<String> {
        return try {
            val response = api.queryRoomByBagCode(bagCode)
            val body = response.body()
            if (body == null) {
                Result.failure(Exception("查询房间失败：空响应"))
            } else if (body.isSuccess) {
                // A success with no data, or with no roomNo, returns an empty string as a success,
                // so emptiness rather than a failure signals that no room was found.
                Result.success(body.data?.roomNo ?: "")
            } else {
                Result.failure(Exception(body.message.ifBlank { "查询房间失败" }))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun updateOrderStatus(orderId: Long, orderStatus: Int): Result<Unit> {
        return try {
            // The new status is sent as a raw Int, with no local check against TaskOrderStatus.
            val response = api.updateOrderStatus(orderId, orderStatus)
            val body = response.body()
            if (body == null) {
                Result.failure(Exception("修改订单状态失败：空响应"))
            } else if (body.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(body.message.ifBlank { "修改订单状态失败" }))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun confirmOrderComplete(orderId: Long): Result<Unit> {
        return try {
            val response = api.confirmOrderComplete(orderId)
            val body = response.body()
            if (body == null) {
                Result.failure(Exception("确认订单完成失败：空响应"))
            } else if (body.isSuccess) {
                Result.success(Unit)
            } else {
                Result.failure(Exception(body.message.ifBlank { "确认订单完成失败" }))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getFrontPendingOrders(hotelId: Long, page: Int, pageSize: Int): Result<List<FrontOrderVO>> {
        return try {
            val response = api.getFrontPendingOrders(hotelId, page, pageSize)
            val body = response.body()
            if (body == null) {
                Result.failure(Exception("获取待存衣订单失败：空响应"))
            } else if (body.isSuccess) {
                val pageResult = body.data
                // Only the page's list is returned. Paging totals are dropped, and a missing page
                // gives an empty list.
                Result.success(pageResult?.list ?: emptyList())
            } else {
                Result.failure(Exception(body.message.ifBlank { "获取待存衣订单失败" }))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun uploadOrderImage(orderId: Long, imageBytes: ByteArray, fileName: String): Result<String> {
        return try {
            // The bytes are always labelled image/jpeg, whatever extension fileName carries, and
            // are sent under the multipart field name file.
            val requestBody = imageBytes.toRequestBody("image/jpeg".toMediaType())
            val filePart = MultipartBody.Part.createFormData("file", fileName, requestBody)
            val response = api.uploadOrderImage(orderId, filePart)
            val body = response.body()
            if (body == null) {
                Result.failure(Exception("上传图片失败：空响应"))
            } else if (body.isSuccess) {
                // As in openPermission, a success without a URL becomes a failure through the
                // catch.
                Result.success(body.data ?: throw Exception("上传成功但未返回图片URL"))
            } else {
                Result.failure(Exception(body.message.ifBlank { "上传图片失败" }))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun confirmExtraItems(orderId: String, actualItemCount: Int): Result<String> {
        return try {
            // orderId stays a String here, while most other calls take Long ids.
            val request = ExtraItemsConfirmReq(orderId = orderId, actualItemCount = actualItemCount)
            val response = api.confirmExtraItems(request)
            val body = response.body()
            if (body == null) {
                Result.failure(Exception("超件上报失败：空响应"))
            } else if (body.isSuccess) {
                // On success, the server's msg becomes the result value, with a fixed text when it
                // is blank; the same msg field supplies the failure text below.
                Result.success(body.msg.ifBlank { "上报成功" })
            } else {
                Result.failure(Exception(body.msg.ifBlank { "超件上报失败" }))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
