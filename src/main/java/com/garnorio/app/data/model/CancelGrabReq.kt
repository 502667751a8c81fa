package com.garnorio.app.data.model

/**
 * 取消抢单请求
 */
data class CancelGrabReq(
    val orderId: String,
    val cancelReason: String = ""
)
