package com.garnorio.app.data.model

/**
 * 柜门信息
 */
data class CabinetCellVO(
    val id: Long = 0,
    val cellNo: String = "",
    val cellType: Int = 0,
    val status: Int = 0,
    val orderId: Long? = null,
    val orderNo: String? = null,
    val orderStatus: Int? = null,
    val guestName: String? = null,
    val guestPhone: String? = null,
    val roomNo: String? = null
)
