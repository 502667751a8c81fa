/*
 * Holds a payment order's status as read from JSON by Gson, with each property bound to the key of
 * the same name.
 */
package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin generates a no-argument constructor and any key missing
 * from the JSON keeps its default value.
 */
data class PayStatusResp(
    @SerializedName("orderNo")
    val orderNo: String = "",
    @SerializedName("payChannel")
    val payChannel: String = "",
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("amount")
    val amount: Double = 0.0,
    @SerializedName("transactionId")
    val transactionId: String? = null,
    @SerializedName("payTime")
    val payTime: String? = null,
    @SerializedName("createTime")
    val createTime: String = "",
    @SerializedName("statusDesc")
    val statusDesc: String = ""
)
