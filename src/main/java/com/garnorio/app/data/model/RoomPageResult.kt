package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 房间分页结果（通用）。
 */
data class RoomPageResult<T>(
    @SerializedName("total") val total: Long = 0L,
    @SerializedName("records") val records: List<T> = emptyList(),
    @SerializedName("size") val size: Int = 10,
    @SerializedName("current") val current: Int = 1
)
