package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 分页结果包装
 */
data class PageResult<T>(
    @SerializedName("list") val list: List<T> = emptyList(),
    @SerializedName("total") val total: Int = 0,
    @SerializedName("pageNum") val page: Int = 1,
    @SerializedName("pageSize") val limit: Int = 20
)
