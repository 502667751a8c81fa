/*
 * Carries an order id for delivery confirmation; cabinet and cell ids are optional and default to
 * null.
 */
package com.garnorio.app.data.model

data class ConfirmDeliverReq(
    val orderId: Long,
    val cabinetId: Long? = null,
    val cellId: Long? = null
)
