/*
 * Describes the charge for items beyond a standard count, with JSON names fixed by SerializedName
 * to match the property names. Only actualItemCount and paymentOrderNo are nullable; the other
 * fields default to zero, false or empty strings.
 */
package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

data class ExtraChargeInfo(
    @SerializedName("standardItemCount") val standardItemCount: Int = 0,
    @SerializedName("actualItemCount") val actualItemCount: Int? = null,
    @SerializedName("extraItemCount") val extraItemCount: Int = 0,
    @SerializedName("extraItemUnitPrice") val extraItemUnitPrice: Double = 0.0,
    @SerializedName("extraItemAmount") val extraItemAmount: Double = 0.0,
    @SerializedName("paymentRequired") val paymentRequired: Boolean = false,
    @SerializedName("paid") val paid: Boolean = false,
    @SerializedName("paymentOrderNo") val paymentOrderNo: String? = null,
    @SerializedName("paidAt") val paidAt: String = "",
    @SerializedName("hint") val hint: String = ""
)
