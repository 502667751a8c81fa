package com.garnorio.app.domain.repository

/**
 * 充值记录项
 */
data class RechargeRecord(
    val orderNo: String,
    val amount: Double,
    val payType: String,
    val tradeStatus: String,
    val createdAt: String
)
