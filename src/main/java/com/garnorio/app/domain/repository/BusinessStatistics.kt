package com.garnorio.app.domain.repository

/**
 * 经营统计数据
 */
data class BusinessStatistics(
    val totalOrders: Int = 0,
    val totalAmount: Double = 0.0,
    val todayOrders: Int = 0,
    val todayAmount: Double = 0.0,
    val monthOrders: Int = 0,
    val monthAmount: Double = 0.0,
    val activeOrders: Int = 0,
    val hotelCount: Int = 0
)
