/*
 * Carries the card number and password a staff member logs in with.
 */
package com.garnorio.app.data.model

data class StaffLoginReq(
    val cardNo: String,
    val password: String
)
