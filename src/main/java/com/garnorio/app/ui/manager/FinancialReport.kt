/*
 * Immutable report figures; every field defaults to zero, so FinancialReport() gives all-zero
 * figures.
 */
package com.garnorio.app.ui.manager

data class FinancialReport(
    val totalAmount: Double = 0.0,
    val totalCount: Int = 0,
    val dailyAvg: Double = 0.0,
    val monthOverMonth: Double = 0.0
)
