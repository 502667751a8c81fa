package com.garnorio.app.domain.model

/**
 * 任务订单模型
 */
data class TaskOrder(
    val orderId: Long,
    val orderNo: String,
    val hotelName: String,
    val roomNo: String,
    val bagCode: String,
    val packageName: String,
    val status: TaskOrderStatus,
    val payMode: Int,
    val orderAmount: Double,
    val deliveryFee: Double,
    val isDelivery: Boolean,
    val depositTime: String? = null,
    val pickupTime: String? = null,
    val completeTime: String? = null,
    val createdAt: String,
    val updatedAt: String,
    val assigneeName: String? = null,
    val transferCount: Int = 0,
    val reminderMinutes: Int? = null,
    val waitMinutes: Int = 0,
    val guestName: String = "",
    val guestPhone: String = "",
    val cabinetName: String = "",
    val cellNo: String = "",
    val storeTime: String = "",
    val isUrgent: Boolean = false,
    val isTransfer: Boolean = false,
    val transferReason: String? = null,
    val taskType: Int = 0,
    val actualItemCount: String = "",
    val extraItemCount: String = "",
    val extraItemUnitPrice: String = "",
    val extraItemAmount: String = "",
    val extraPaidAmount: String = "",
    val deliveryTimeSlotId: Long? = null,
    val deliveryStartTime: String? = null,
    val deliveryEndTime: String? = null,
    val deliveryTimeSlotLabel: String? = null
) {
    /** 应收总额 */
    val totalAmount: Double
        get() = orderAmount + deliveryFee

    /** 可转派 */
    val canTransfer: Boolean
        get() = status !in listOf(
            TaskOrderStatus.COMPLETED,
            TaskOrderStatus.CANCELLED,
            TaskOrderStatus.TRANSFERRED
        ) && transferCount < 2

    /** 可确认取衣 */
    val canConfirmPickup: Boolean
        get() = status == TaskOrderStatus.ASSIGNED || status == TaskOrderStatus.PICKING_UP

    /** 可确认送回 */
    val canConfirmDeliver: Boolean
        get() = status == TaskOrderStatus.WASHING || status == TaskOrderStatus.DELIVERING

    /** 可登记追加 */
    val canReportExtra: Boolean
        get() = status in listOf(
            TaskOrderStatus.ASSIGNED,
            TaskOrderStatus.WASHING,
            TaskOrderStatus.PENDING_DEPOSIT,
            TaskOrderStatus.DELIVERING
        )
}
