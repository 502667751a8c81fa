/*
 * Carries the order id and a remark for transferring an order, and both values must be given.
 */
package com.garnorio.app.data.model

data class TransferOrderReq(val orderId: Long, val remark: String)
