package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 房间订单视图对象。
 */
data class RoomOrderVO(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("hotelId") val hotelId: Long? = null,
    @SerializedName("hotelName") val hotelName: String? = null,
    @SerializedName("orderNo") val orderNo: String? = null,
    @SerializedName("paymentOrderNo") val paymentOrderNo: String? = null,
    @SerializedName("roomNo") val roomNo: String? = null,
    @SerializedName("guestPhone") val guestPhone: String? = null,
    @SerializedName("guestName") val guestName: String? = null,
    @SerializedName("bagCode") val bagCode: String? = null,
    @SerializedName("packageName") val packageName: String? = null,
    @SerializedName("orderStatus") val orderStatus: Int = 0,
    @SerializedName("statusDesc") val statusDesc: String? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("serviceFee") val serviceFee: Double? = null,
    @SerializedName("payableAmount") val payableAmount: Double? = null,
    @SerializedName("orderMode") val orderMode: String? = null,
    @SerializedName("orderModeText") val orderModeText: String? = null,
    @SerializedName("paymentMode") val paymentMode: String? = null,
    @SerializedName("paymentModeText") val paymentModeText: String? = null,
    @SerializedName("serviceMode") val serviceMode: String? = null,
    @SerializedName("serviceModeText") val serviceModeText: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null
)
