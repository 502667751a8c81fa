package com.garnorio.app.data.model

/**
 * 开通权限请求参数
 */
data class OpenPermissionRequest(
    val roomNo: String,            // 房间号
    val guestPhone: String = "",   // 客人手机号
    val guestName: String? = null, // 客人姓名（可选）
    val startTime: String,         // 开始时间
    val endTime: String,           // 结束时间
    val remainCount: Int           // 剩余次数
)
