/*
 * Holds a hotel's account balance and its service fee, which defaults to 6.0.
 */
package com.garnorio.app.data.model

data class HotelAccountVO(
    val hotelId: Long = 0,
    val hotelName: String = "",
    val balance: Double = 0.0,
    val serviceFee: Double = 6.0
)
