/*
 * Holds access and refresh tokens, staff identity and role fields, hotel assignment with optional
 * hotel lists, and a numeric user type with its text.
 */
package com.garnorio.app.data.model

/**
 * Every property has a default, so an instance can be built with no arguments, leaving strings
 * empty and staffId zero.
 */
data class StaffLoginVO(
    val token: String = "",
    val accessToken: String = "",
    val refreshToken: String = "",
    val staffId: Long = 0,
    val name: String = "",
    val phone: String = "",
    val role: String = "",
    val roleKey: String = "",
    val roleName: String = "",
    val hotelId: Long? = null,
    val defaultHotelId: Long? = null,
    val rechargeEnabled: Boolean? = null,
    val hotelIds: List<Long>? = null,
    val hotelNames: List<String>? = null,
    val userType: Int? = null,
    val userTypeText: String? = null
)
