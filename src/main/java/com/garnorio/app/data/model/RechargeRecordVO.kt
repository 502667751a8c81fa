package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 充值记录 VO。
 */
data class RechargeRecordVO(
    @SerializedName("id")          val id: Long = 0,
    @SerializedName("orderNo")     val orderNo: String = "",
    @SerializedName("hotelId")     val hotelId: Long = 0,
    @SerializedName("hotelName")   val hotelName: String = "",
    @SerializedName("amount")      val amount: Double = 0.0,
    @SerializedName("payType")     val payType: String = "",
    @SerializedName("tradeNo")     val tradeNo: String = "",
    @SerializedName("tradeStatus") val tradeStatus: String = "",
    @SerializedName("status")      val status: Int = 0,
    @SerializedName("createdAt")   val createdAt: String = "",
    @SerializedName("payTime")     val payTime: String = "",
)
