/*
 * Gson-mapped package type list item giving its hotel, price, wash duration and sort order; every
 * constructor parameter has a default value.
 */
package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 套餐类型列表项
 */
data class PackageTypeVO(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("hotelId") val hotelId: Long = 0,
    @SerializedName("hotelName") val hotelName: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("washDuration") val washDuration: Int = 0,
    @SerializedName("description") val description: String? = null,
    @SerializedName("sortOrder") val sortOrder: Int = 0,
    @SerializedName("status") val status: Int = 1  // 1=正常
) {
    /**
     * Only status 1 counts as enabled; any other value, such as 0, gives false.
     */
    val isEnabled: Boolean get() = status == 1
}
