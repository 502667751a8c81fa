/*
 * Holds one hotel room as read by Gson, each field bound to its same-named JSON key, with the
 * nested order list defaulting to empty.
 */
package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 客房 VO
 */
data class RoomVO(
    @SerializedName("id")        val id: Long = 0L,
    @SerializedName("hotelId")   val hotelId: Long = 0L,
    @SerializedName("hotelName") val hotelName: String = "",
    @SerializedName("roomNo")    val roomNo: String = "",
    @SerializedName("status")    val status: Int = 0,         // 1=有效
    @SerializedName("statusDesc") val statusDesc: String = "",
    @SerializedName("remark")    val remark: String = "",
    @SerializedName("createdAt") val createdAt: String = "",
    @SerializedName("orders")    val orders: List<RoomOrderVO> = emptyList()
) {
    /**
     * Only status 1 counts as active, so the default 0 does not.
     */
    val isActive: Boolean get() = status == 1
    val displayOrders: List<RoomOrderVO> get() = orders
}
