/*
 * Holds one page of permission records from a paged list reply.
 */
package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The keys list, pageNum and pageSize map to records, current and size. If they are missing, the
 * result is an empty page 1 of size 10.
 */
data class PermissionListResponse(
    @SerializedName("list")        val records: List<PermissionItem> = emptyList(),  // 后端 "list" → records
    @SerializedName("total")       val total: Int = 0,
    @SerializedName("pageNum")     val current: Int = 1,
    @SerializedName("pageSize")    val size: Int = 10,
)
