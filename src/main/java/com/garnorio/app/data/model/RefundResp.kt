package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 退款申请响应数据。
 */
data class RefundResp(
    @SerializedName("refundNo") val refundNo: String = "",
    @SerializedName("orderNo") val orderNo: String = "",
    @SerializedName("refundAmount") val refundAmount: Double = 0.0,
    @SerializedName("refundStatus") val refundStatus: String = "",
    @SerializedName("refundId") val refundId: String? = null,
    @SerializedName("refundTime") val refundTime: String? = null,
    @SerializedName("statusDesc") val statusDesc: String = ""
)
