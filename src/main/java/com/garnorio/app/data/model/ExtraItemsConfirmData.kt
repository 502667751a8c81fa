/*
 * Holds the result of confirming extra items: order status and its text, an optional
 * ExtraChargeInfo that defaults to null, and whether pickup needs payment.
 */
package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

data class ExtraItemsConfirmData(
    @SerializedName("orderId") val orderId: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("statusText") val statusText: String = "",
    @SerializedName("extraCharge") val extraCharge: ExtraChargeInfo? = null,
    @SerializedName("pickupPaymentRequired") val pickupPaymentRequired: Boolean = false
)
