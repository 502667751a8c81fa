package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 订单统计数据
 */
data class BusinessOrderStatisticsVO(
    @SerializedName("totalOrders") val totalOrders: Int = 0,
    @SerializedName("totalAmount") val totalAmount: Double = 0.0,
    @SerializedName("todayOrders") val todayOrders: Int = 0,
    @SerializedName("todayAmount") val todayAmount: Double = 0.0,
    @SerializedName("monthOrders") val monthOrders: Int = 0,
    @SerializedName("monthAmount") val monthAmount: Double = 0.0,
    @SerializedName("activeOrders") val activeOrders: Int = 0,
    @SerializedName("hotelCount") val hotelCount: Int = 0
)
