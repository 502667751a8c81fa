/*
 * Carries WeChat Pay order parameters that Gson maps to and from JSON under each annotated key.
 */
package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

data class WechatPayResp(
    @SerializedName("appId")
    val appId: String = "",
    @SerializedName("partnerId")
    val partnerId: String = "",
    @SerializedName("prepayId")
    val prepayId: String = "",
    @SerializedName("packageValue")
    val packageValue: String = "Sign=WXPay",
    @SerializedName("nonceStr")
    val nonceStr: String = "",
    @SerializedName("timeStamp")
    val timeStamp: String = "",
    @SerializedName("sign")
    val sign: String = "",
    @SerializedName("orderNo")
    val orderNo: String = "",
    @SerializedName("amount")
    val amount: String = ""
)
