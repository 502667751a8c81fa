package com.garnorio.app.data.model

/** 根据手机号打开柜门 */
data class OpenLockerByPhoneReq(
    val phone: String,
    val last6Digits: Boolean = true,
)
