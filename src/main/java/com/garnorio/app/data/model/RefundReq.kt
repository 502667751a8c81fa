package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/** 退款请求 */
data class RefundReq(
    @SerializedName("orderNo")      val orderNo: String,
    @SerializedName("refundAmount") val refundAmount: Double,
    @SerializedName("refundReason") val refundReason: String = "",
)
