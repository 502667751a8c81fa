package com.garnorio.app.data.model

/**
 * 订单与营收统计 VO
 */
data class StatisticsVO(
    val totalOrders: Int = 0,
    val totalRevenue: Double = 0.0,
    val completedOrders: Int = 0,
    val pendingOrders: Int = 0,
    val todayOrders: Int = 0,
    val todayRevenue: Double = 0.0,
    val weekOrders: Int = 0,
    val weekRevenue: Double = 0.0
)
