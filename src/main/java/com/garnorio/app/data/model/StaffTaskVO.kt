package com.garnorio.app.data.model

/**
 * 员工任务列表项。
 */
data class StaffTaskVO(
    val orderId: Long = 0,
    val orderNo: String = "",
    val cabinetName: String? = null,
    val cellNo: String? = null,
    val roomNo: String = "",
    val bagCode: String? = null,
    val guestName: String = "",
    val guestPhone: String? = null,
    val status: Int = 0,
    val statusText: String? = null,
    val time: String = "",
    val taskType: String? = null,
    val taskTypeName: String? = null,
    val priority: Int? = null,
    val priorityDesc: String? = null,
    val orderCount: Int = 0,
    val grabTime: String? = null,
    val finishTime: String? = null,
    val staffName: String? = null,
    val staffId: Long? = null
)
