package com.garnorio.app.ui.frontdesk

/** 临时权限 */
data class GuestPermission(val id: Long, val roomNo: String, val guestPhone: String, val guestName: String?, val startTime: String, val endTime: String, val remainCount: Int, val status: Int)
