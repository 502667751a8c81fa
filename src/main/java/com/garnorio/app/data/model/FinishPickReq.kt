/*
 * Request body carrying only the order id for finishing meal picking.
 */
package com.garnorio.app.data.model

data class FinishPickReq(
    val orderId: String
)
