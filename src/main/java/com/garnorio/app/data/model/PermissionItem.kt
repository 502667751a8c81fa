/*
 * Holds one permission record read from JSON by Gson, with each property bound to the JSON key of
 * the same name.
 */
package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, keys missing from the JSON keep these defaults. Nullable
 * fields stay null, times stay empty strings and counts stay zero.
 */
data class PermissionItem(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("roomNo")
    val roomNo: String = "",
    @SerializedName("guestName")
    val guestName: String? = null,
    @SerializedName("guestPhone")
    val guestPhone: String? = null,
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("statusDesc")
    val statusDesc: String? = null,
    @SerializedName("startTime")
    val startTime: String = "",
    @SerializedName("endTime")
    val endTime: String = "",
    @SerializedName("remainCount")
    val remainCount: Int = 0,
    @SerializedName("totalCount")
    val totalCount: Int = 0,
    @SerializedName("createdBy")
    val createdBy: String? = null,
    @SerializedName("createdAt")
    val createdAt: String = "",
)
