/*
 * Fetches business order statistics through the injected API and copies them into the domain
 * BusinessStatistics, returning errors as a Result instead of throwing.
 */
package com.garnorio.app.data.repository

import com.garnorio.app.data.api.GarnorioApi
import com.garnorio.app.domain.repository.BusinessRepository
import com.garnorio.app.domain.repository.BusinessStatistics

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BusinessRepositoryImpl @Inject constructor(
    private val api: GarnorioApi
) : BusinessRepository {

    /**
     * The three filters are nullable and passed to the API unchanged; failure comes from an HTTP
     * error, an unsuccessful envelope, null data or a thrown exception.
     */
    override suspend fun getOrderStatistics(
        hotelId: Long?,
        startDate: String?,
        endDate: String?
    ): Result<BusinessStatistics> {
        return try {
            val response = api.getBusinessOrderStatistics(hotelId, startDate, endDate)
            if (response.isSuccessful) {
                val body = response.body()
                // A missing body also fails this check, so the else branch sees a null body and
                // uses the fixed fallback text.
                if (body?.isSuccess == true) {
                    body.data?.let { vo ->
                        Result.success(
                            BusinessStatistics(
                                totalOrders = vo.totalOrders,
                                totalAmount = vo.totalAmount,
                                todayOrders = vo.todayOrders,
                                todayAmount = vo.todayAmount,
                                monthOrders = vo.monthOrders,
                                monthAmount = vo.monthAmount,
                                activeOrders = vo.activeOrders,
                                hotelCount = vo.hotelCount
                            )
                        )
                    } ?: Result.failure(Exception("数据为空"))
                } else {
                    Result.failure(Exception(body?.message ?: "获取统计失败"))
                }
            } else {
                // A non-2xx response such as 500 produces a message ending in ": 500".
                Result.failure(Exception("获取统计失败: ${response.code()}"))
            }
        } catch (e: Exception) {
            // Exceptions thrown by the call are returned rather than rethrown, so callers only
            // inspect the Result.
            Result.failure(e)
        }
    }
}
