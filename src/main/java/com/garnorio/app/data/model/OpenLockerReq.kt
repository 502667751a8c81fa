package com.garnorio.app.data.model

/** 开门请求 */
data class OpenLockerReq(
    val orderId: Long,
    val pickupCode: String = "",
    val openMode: String = "deposit",  // 默认 deposit=存
    val cabinetId: Long? = null,
    val cellId: Long? = null,
    val qrCodeToken: String? = null,  // 二维码Token
)
