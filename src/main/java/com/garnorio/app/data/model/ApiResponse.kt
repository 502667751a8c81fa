package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 统一 API 响应结构。
 * 字段用 @SerializedName 兼容后端 msg/message 字段命名差异。
 */
data class ApiResponse<T>(
    val code: String = "",
    // 有的字段叫 msg，有的叫 message；msg 优先，message fallback
    @SerializedName("msg") val msgField: String = "",
    @SerializedName("message") val messageField: String = "",
    val data: T? = null,
    val total: Int? = null,
) {
    /**
     * ifBlank treats whitespace-only msg as absent. Unlike ApiIntResponse, a missing code stays
     * blank and never counts as success.
     */
    val msg: String get() = msgField.ifBlank { messageField }
    // 兼容多种成功码："0000" / "200" / "0" / "20000"
    val isSuccess: Boolean get() = code == "0000" || code == "200" || code == "0" || code == "20000"
}
