package com.garnorio.app.data.model

// ============ 小程序 ============

/** 任务条目 */
data class MiniAppTaskItemVO(
    val orderId: String = "",       // 订单 ID
    val roomNo: String = "",
    val bagCode: String? = null,     // 袋号
    val guestName: String = "",
    val cabinetName: String? = null,
    val cellNo: String? = null,      // 柜门号
    val time: String = "",           // 时间
    val taskType: String? = null,    // 任务类型
)
