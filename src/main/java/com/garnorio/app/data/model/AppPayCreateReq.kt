package com.garnorio.app.data.model

/**
 * App 支付下单请求（payChannel: WEIXIN_APP / ALIPAY_APP）
 */
data class AppPayCreateReq(
    val amount: Double,
    val description: String,
    val payChannel: String
)
