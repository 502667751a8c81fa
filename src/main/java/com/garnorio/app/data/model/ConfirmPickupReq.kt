/*
 * Carries an order id for pickup confirmation, with an optional bag code that defaults to null.
 */
package com.garnorio.app.data.model

data class ConfirmPickupReq(
    val orderId: Long,
    val bagCode: String? = null
)
