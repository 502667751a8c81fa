package com.garnorio.app.domain.repository

import com.garnorio.app.ui.manager.AccountInfo
import com.garnorio.app.ui.manager.FinancialReport

/**
 * 经理仓库接口
 */
interface ManagerRepository {

    /**
     * 查询账户信息
     * @param hotelId 酒店ID
     * @return 账户信息
     */
    suspend fun getAccountInfo(hotelId: Long? = null): Result<AccountInfo>

    /**
     * 查询充值记录
     * @param hotelId 酒店ID
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param status 支付状态
     * @param page 页码
     * @param pageSize 每页数量
     * @return 充值记录列表
     */
    suspend fun getRecharges(
        hotelId: Long? = null,
        startDate: String? = null,
        endDate: String? = null,
        status: Int? = null,
        page: Int = 1,
        pageSize: Int = 10
    ): Result<RechargeListResult>

    /**
     * 查询消费记录
     * @param hotelId 酒店ID
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param orderNo 订单号
     * @param page 页码
     * @param pageSize 每页数量
     * @return 消费记录列表
     */
    suspend fun getConsumptions(
        hotelId: Long? = null,
        startDate: String? = null,
        endDate: String? = null,
        orderNo: String? = null,
        page: Int = 1,
        pageSize: Int = 10
    ): Result<ConsumptionListResult>

    /**
     * 获取财务报表
     * @param hotelId 酒店ID
     * @param dimension 时间维度
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @return 财务报表
     */
    suspend fun getFinancialReport(
        hotelId: Long? = null,
        dimension: String = "day",
        startDate: String? = null,
        endDate: String? = null
    ): Result<FinancialReport>
}
