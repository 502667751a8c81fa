package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 用户超额费用确认请求
 */
data class ExtraItemsConfirmReq(
    @SerializedName("orderId") val orderId: String,
    @SerializedName("actualItemCount") val actualItemCount: Int
)
