package com.garnorio.app.data.model

// ═══════════════════════════════════════════════════════
//  数据模型：成单记录（抢单操作记录）
// ═══════════════════════════════════════════════════════

data class GrabOrderPage<T>(
    val records: List<T> = emptyList(),
    val total: Long = 0,
    val current: Long = 1,
    val size: Long = 10,
    val pages: Long = 1
)
