package com.garnorio.app.domain.repository

/**
 * 单订单退款结果
 */
data class RefundResult(
    val refundNo: String,
    val orderNo: String,
    val refundAmount: Double,
    val refundStatus: String,
    val statusDesc: String
)
