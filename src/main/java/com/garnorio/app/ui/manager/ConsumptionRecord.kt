/*
 * Immutable value for one order's amount, integer type code and creation time held as text.
 */
package com.garnorio.app.ui.manager

data class ConsumptionRecord(
    val orderNo: String,
    val amount: Double,
    val type: Int,
    val createdAt: String
)
