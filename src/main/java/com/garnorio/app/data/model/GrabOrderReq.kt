package com.garnorio.app.data.model

/** 抢单请求 */
data class GrabOrderReq(
    val orderId: String
)
