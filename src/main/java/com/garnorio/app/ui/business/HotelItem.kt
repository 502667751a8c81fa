/*
 * Immutable record of a hotel with its cabinet count and monthly revenue.
 */
package com.garnorio.app.ui.business

data class HotelItem(
    val id: String,
    val name: String,
    val address: String,
    val cabinetCount: Int,
    val monthlyRevenue: Double
)
