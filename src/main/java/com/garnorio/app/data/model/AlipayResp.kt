package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Alipay order info.
 */
data class AlipayResp(
    @SerializedName("orderString")
    val orderString: String = "",
    
    @SerializedName("orderNo")
    val orderNo: String = "",
    
    @SerializedName("amount")
    val amount: String = ""
)
