package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 开通权限请求
 */
data class OpenPermissionReq(
    @SerializedName("roomNo") val roomNo: String,         // 房间号
    @SerializedName("guestPhone") val guestPhone: String? = null,  // 客人手机号（可选）
    @SerializedName("guestName") val guestName: String? = null,     // 客人姓名（可选）
    @SerializedName("startTime") val startTime: String,  // 开始时间
    @SerializedName("endTime") val endTime: String,      // 结束时间
    @SerializedName("packageTypeId") val packageTypeId: Long, // 套餐类型ID
    @SerializedName("remainCount") val remainCount: Int
)
