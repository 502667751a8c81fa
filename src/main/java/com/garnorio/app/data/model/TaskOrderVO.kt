/*
 * Holds one task order as Gson reads it from JSON, with defaults so that absent fields become
 * zero, empty or null. The JSON "status" string lands in statusStr and is turned into a numeric
 * code whenever status is read.
 */
package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName
import com.garnorio.app.domain.model.TaskOrderStatus

data class TaskOrderVO(
    val orderId: Long = 0,
    val orderNo: String = "",
    val hotelName: String = "",
    val roomNo: String = "",
    val bagCode: String? = null,
    val packageName: String = "",
    @SerializedName("status") val statusStr: String = "",
    val statusText: String = "",
    val payMode: Int = 0,
    val orderAmount: Double = 0.0,
    val deliveryFee: Double = 0.0,
    val isDelivery: Boolean = false,
    val depositTime: String? = null,
    val pickupTime: String? = null,
    val completeTime: String? = null,
    val createdAt: String = "",
    val updatedAt: String = "",
    val assigneeName: String? = null,
    val transferCount: Int = 0,
    val reminderMinutes: Int? = null
) {
    /**
     * Status is worked out on every access and has no backing field, so it is not serialized and
     * always follows statusStr.
     */
    val status: Int get() = TaskOrderStatus.fromString(statusStr).value
}
