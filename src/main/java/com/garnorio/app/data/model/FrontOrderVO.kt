package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 对应你接口的 vo 对象里的数据
 */
data class FrontOrderVO(
    // 用 @SerializedName 强制绑定 JSON 里的 id
    @SerializedName("id") val id: Long = 0L,

    // 用 @SerializedName 强制绑定 JSON 里的 orderNo
    @SerializedName("orderNo") val orderNo: String = "",

    // 房间号
    @SerializedName("roomNo") val roomNo: String = "",

    // 宾客姓名
    @SerializedName("guestName") val guestName: String = "",

    @SerializedName("bagCode") val bagCode: String = "",

    // 订单状态码
    @SerializedName("orderStatus") val orderStatus: Int = 0,

    // 状态描述
    @SerializedName("statusDesc") val statusDesc: String = "",

    @SerializedName("createdAt") val createdAt: String = ""
)
