package com.garnorio.app.domain.repository

/**
 * 微信 App 支付调起参数
 */
data class WechatPayParams(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val packageValue: String,
    val nonceStr: String,
    val timeStamp: String,
    val sign: String
)
