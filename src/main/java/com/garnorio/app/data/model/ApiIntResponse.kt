package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * code 为 Int 的 API 响应结构。
 * - code 为 200 或 0 时视为成功
 * - msgField 对应后端的 msg 字段
 */
data class ApiIntResponse<T>(
    val code: Int = 0,
    val message: String = "",
    @SerializedName("msg") val msgField: String = "",
    val data: T? = null,
    val timestamp: Long? = null
) {
    /**
     * Only 200 and 0 succeed; code defaults to 0, so a body lacking code counts as success.
     */
    val isSuccess: Boolean get() = code == 200 || code == 0

    // msg 优先；为空时用传入的默认值；仍为空时回退到 message
    fun msgOr(fallback: String): String {
        val preferred = msgField.ifBlank { fallback }
        return preferred.ifBlank { this.message }
    }
}
