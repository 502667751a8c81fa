/*
 * Holds a hotel's address and room count, a status that defaults to 1, and optional contact
 * details.
 */
package com.garnorio.app.data.model

data class HotelVO(
    val hotelId: Long = 0,
    val hotelName: String = "",
    val address: String = "",
    val roomCount: Int = 0,
    val status: Int = 1,
    val contactName: String? = null,
    val contactPhone: String? = null
)
