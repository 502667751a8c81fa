/*
 * Pairs a required refresh token with an optional access token that defaults to null.
 */
package com.garnorio.app.data.model

data class StaffRefreshReq(
    val refreshToken: String,
    val accessToken: String? = null
)
