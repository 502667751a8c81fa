/*
 * Hotel account summary where every field has a default, so an empty instance shows zero amounts,
 * one hotel and a low-balance threshold of 100.
 */
package com.garnorio.app.data.model

data class AccountInfoVO(
    val hotelId: Long = 0,
    val hotelName: String = "",
    val hotelCount: Int = 1,
    val balance: Double = 0.0,
    val lowBalanceThreshold: Double = 100.0,
    val todayAmount: Double = 0.0,
    val monthAmount: Double = 0.0,
    val totalRecharge: Double = 0.0,
    val totalConsumption: Double = 0.0
)
