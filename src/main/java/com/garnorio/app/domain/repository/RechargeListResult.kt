package com.garnorio.app.domain.repository

/**
 * 充值记录分页结果
 */
data class RechargeListResult(
    val records: List<RechargeRecord>,
    val total: Int,
    val page: Int,
    val pageSize: Int
)
