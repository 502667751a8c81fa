/*
 * Wraps the GarnorioApi endpoints for account info, financial reports, consumption details and
 * recharge records, turning each HTTP response into a Kotlin Result. Every method runs the same
 * checks in order: HTTP status first, then a non-null body whose isSuccess flag is set, then the
 * payload. Any exception thrown along the way becomes a failure rather than escaping to the
 * caller. The single-object methods treat a missing payload as a failure, while the paged list
 * methods treat it as an empty page.
 */
package com.garnorio.app.data.repository

import com.garnorio.app.data.api.GarnorioApi
import com.garnorio.app.domain.repository.ConsumptionListResult
import com.garnorio.app.domain.repository.ManagerRepository
import com.garnorio.app.domain.repository.RechargeListResult
import com.garnorio.app.domain.repository.RechargeRecord
import com.garnorio.app.ui.manager.AccountInfo
import com.garnorio.app.ui.manager.ConsumptionRecord
import com.garnorio.app.ui.manager.FinancialReport
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 经营助手 Repository 实现
 * 通过 GarnorioApi 获取账户信息、财务报表、消费明细与充值记录
 */
@Singleton
class ManagerRepositoryImpl @Inject constructor(
    private val api: GarnorioApi
) : ManagerRepository {

    /**
     * hotelId is passed to the API unchanged, including null. The payload is copied field by field
     * into the UI-layer AccountInfo.
     */
    override suspend fun getAccountInfo(hotelId: Long?): Result<AccountInfo> {
        return try {
            val response = api.getHotelAccountInfo(hotelId)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.isSuccess) {
                    val data = body.data
                    if (data != null) {
                        Result.success(
                            AccountInfo(
                                hotelId = data.hotelId,
                                hotelName = data.hotelName,
                                hotelCount = data.hotelCount,
                                balance = data.balance,
                                lowBalanceThreshold = data.lowBalanceThreshold,
                                todayAmount = data.todayAmount,
                                monthAmount = data.monthAmount,
                                totalRecharge = data.totalRecharge,
                                totalConsumption = data.totalConsumption
                            )
                        )
                    } else {
                        // The call and business status both succeeded but carried no data. This
                        // still counts as failure here, unlike the list methods below.
                        Result.failure(Exception("数据为空"))
                    }
                } else {
                    // Covers both a null body and isSuccess false. The server's message is used
                    // when present, otherwise a fixed text.
                    Result.failure(Exception(body?.message ?: "获取账户信息失败"))
                }
            } else {
                // Non-2xx HTTP status. The code is appended to the message, so a 500 yields
                // "获取账户信息失败: 500".
                Result.failure(Exception("获取账户信息失败: ${response.code()}"))
            }
        } catch (e: Exception) {
            // Network or parsing exceptions from the suspend call are returned as failure, so
            // callers only need to inspect the Result.
            Result.failure(e)
        }
    }

    /**
     * dimension, startDate and endDate are forwarded to the API as given. The result has the same
     * three failure levels as getAccountInfo.
     */
    override suspend fun getFinancialReport(
        hotelId: Long?,
        dimension: String,
        startDate: String?,
        endDate: String?
    ): Result<FinancialReport> {
        return try {
            val response = api.getFinancialReport(hotelId, dimension, startDate, endDate)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.isSuccess) {
                    val data = body.data
                    if (data != null) {
                        Result.success(
                            FinancialReport(
                                totalAmount = data.totalAmount,
                                totalCount = data.totalCount,
                                dailyAvg = data.dailyAvg,
                                monthOverMonth = data.monthOverMonth
                            )
                        )
                    } else {
                        Result.failure(Exception("数据为空"))
                    }
                } else {
                    Result.failure(Exception(body?.message ?: "获取报表失败"))
                }
            } else {
                Result.failure(Exception("获取报表失败: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * orderNo is an optional filter passed straight through, along with page and pageSize.
     */
    override suspend fun getConsumptions(
        hotelId: Long?,
        startDate: String?,
        endDate: String?,
        orderNo: String?,
        page: Int,
        pageSize: Int
    ): Result<ConsumptionListResult> {
        return try {
            val response = api.getConsumptions(hotelId, startDate, endDate, orderNo, page, pageSize)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.isSuccess) {
                    val data = body.data
                    // A null data or a null list produces an empty records list instead of a
                    // failure. Each item keeps only orderNo, amount, type and createdAt.
                    val records = data?.list?.map {
                        ConsumptionRecord(
                            orderNo = it.orderNo,
                            amount = it.amount,
                            type = it.type,
                            createdAt = it.createdAt
                        )
                    } ?: emptyList()
                    // total defaults to 0 and page falls back to the requested page when the
                    // server omits them. For example, asking for page 3 with data.page null
                    // returns page 3. pageSize always echoes the request, not any server value.
                    Result.success(
                        ConsumptionListResult(
                            records = records,
                            total = data?.total ?: 0,
                            page = data?.page ?: page,
                            pageSize = pageSize
                        )
                    )
                } else {
                    Result.failure(Exception(body?.message ?: "获取消费明细失败"))
                }
            } else {
                Result.failure(Exception("获取消费明细失败: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same flow as getConsumptions, but the optional filter is the Int status rather than an order
     * number.
     */
    override suspend fun getRecharges(
        hotelId: Long?,
        startDate: String?,
        endDate: String?,
        status: Int?,
        page: Int,
        pageSize: Int
    ): Result<RechargeListResult> {
        return try {
            val response = api.getRecharges(hotelId, startDate, endDate, status, page, pageSize)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.isSuccess) {
                    val data = body.data
                    // Each record also carries payType and tradeStatus from the server item. A
                    // missing list again yields no records.
                    val records = data?.list?.map {
                        RechargeRecord(
                            orderNo = it.orderNo,
                            amount = it.amount,
                            payType = it.payType,
                            tradeStatus = it.tradeStatus,
                            createdAt = it.createdAt
                        )
                    } ?: emptyList()
                    // The paging defaults match the consumption list: total 0, the requested page,
                    // and the requested pageSize.
                    Result.success(
                        RechargeListResult(
                            records = records,
                            total = data?.total ?: 0,
                            page = data?.page ?: page,
                            pageSize = pageSize
                        )
                    )
                } else {
                    Result.failure(Exception(body?.message ?: "获取充值记录失败"))
                }
            } else {
                Result.failure(Exception("获取充值记录失败: ${response.code()}"))
            }
        } catch (e: Exception) {
            // As in the other methods, a thrown exception is returned as failure rather than
            // rethrown.
            Result.failure(e)
        }
    }
}
