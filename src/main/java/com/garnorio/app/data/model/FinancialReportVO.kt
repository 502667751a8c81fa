package com.garnorio.app.data.model

/**
 * 财务报表响应模型
 */
data class FinancialReportVO(
    val totalAmount: Double = 0.0,
    val totalCount: Int = 0,
    val dailyAvg: Double = 0.0,
    val monthOverMonth: Double = 0.0
)
