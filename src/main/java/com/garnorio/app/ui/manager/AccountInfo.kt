/*
 * Immutable value with one hotel's balance, low-balance threshold and recharge and consumption
 * totals; hotelCount defaults to 1.
 */
package com.garnorio.app.ui.manager

data class AccountInfo(
    val hotelId: Long,
    val hotelName: String,
    val hotelCount: Int = 1,
    val balance: Double,
    val lowBalanceThreshold: Double,
    val todayAmount: Double,
    val monthAmount: Double,
    val totalRecharge: Double,
    val totalConsumption: Double
)
