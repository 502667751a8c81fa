/*
 * One Gson-mapped timeline entry: the title defaults to empty, while time and description may stay
 * null.
 */
package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

data class OrderTimelineItem(
    @SerializedName("title") val title: String = "",
    @SerializedName("time") val time: String? = null,
    @SerializedName("description") val description: String? = null
)
