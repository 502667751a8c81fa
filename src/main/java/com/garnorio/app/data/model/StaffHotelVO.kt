package com.garnorio.app.data.model

/**
 * 员工酒店 VO
 */
data class StaffHotelVO(
    val hotelId: Long = 0L,
    val hotelName: String = "",
    val contactPhone: String? = null,
    val address: String? = null,
    val status: Int? = null,
    val isDefault: Boolean? = null
)
