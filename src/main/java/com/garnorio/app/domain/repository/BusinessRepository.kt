package com.garnorio.app.domain.repository

/**
 * 业务仓库接口
 */
interface BusinessRepository {
    /**
     * 获取经营数据统计
     */
    suspend fun getOrderStatistics(hotelId: Long? = null, startDate: String? = null, endDate: String? = null): Result<BusinessStatistics>
}
