package com.garnorio.app.data.model

/**
 * 抢单列表中的一条记录：任务、订单、酒店、客人、袋、格口、柜体、员工及配送时段信息
 */
data class GrabOrderListVO(
    val taskId: Long = 0,
    val taskType: Int = 0,
    val taskStatus: Int = 0,
    val staffId: Long = 0,
    val assignedAt: String = "",
    val orderId: Long = 0,
    val orderNo: String = "",
    val orderStatus: Int = 0,
    val orderStatusName: String? = null,
    val amount: Double = 0.0,
    val hotelId: Long = 0,
    val hotelName: String = "",
    val roomNo: String = "",
    val guestName: String = "",
    val guestPhone: String = "",
    val bagId: Long = 0,
    val bagCode: String = "",
    val cellId: Long = 0,
    val cellNo: String = "",
    val cabinetId: Long = 0,
    val cabinetName: String = "",
    val staffName: String? = null,
    val staffPhone: String? = null,
    val staffCardNo: String? = null,
    val actualItemCount: String = "",
    val extraItemCount: String = "",
    val extraItemUnitPrice: String = "",
    val extraItemAmount: String = "",
    val extraPaidAmount: String = "",
    val deliveryTimeSlotId: Long? = null,
    val deliveryStartTime: String? = null,
    val deliveryEndTime: String? = null,
    val deliveryTimeSlotLabel: String? = null
)
