package com.garnorio.app.domain.repository

/**
 * 支付状态
 */
data class PayStatus(
    val orderNo: String,
    val payChannel: String,          // 支付渠道
    val status: Int,                 // 状态
    val statusDesc: String,          // 状态描述
    val amount: Double,              // 金额
    val transactionId: String?,      // 第三方流水号
    val payTime: String?             // 支付时间
)
