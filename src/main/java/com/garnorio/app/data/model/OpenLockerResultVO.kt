package com.garnorio.app.data.model

/** 开门结果 */
data class OpenLockerResultVO(
    val success: Boolean = false,
    val message: String = "",
    val cabinetId: Long? = null,
    val cellId: Long? = null,
)
