package com.garnorio.app.domain.repository

import com.garnorio.app.ui.manager.ConsumptionRecord

/**
 * 消费记录列表结果
 */
data class ConsumptionListResult(
    val records: List<ConsumptionRecord>,
    val total: Int,
    val page: Int,
    val pageSize: Int
)
