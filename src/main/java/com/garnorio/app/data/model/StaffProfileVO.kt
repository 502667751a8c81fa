/*
 * Carries a staff member's identity and role, plus optional avatar, hotel and region fields.
 */
package com.garnorio.app.data.model

/**
 * All properties have defaults; the nullable extras start as null.
 */
data class StaffProfileVO(
    val staffId: Long = 0,
    val name: String = "",
    val phone: String = "",
    val role: String = "",
    val avatar: String? = null,
    val hotelId: Long? = null,
    val hotelName: String? = null,
    val regionId: Long? = null,
    val regionName: String? = null
)
