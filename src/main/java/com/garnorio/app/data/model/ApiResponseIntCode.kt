package com.garnorio.app.data.model

/**
 * code 为 Int、消息字段为 msg 的 API 响应结构（抢单接口使用）。
 * - code 为 200 或 0 时视为成功
 */
data class ApiResponseIntCode<T>(
    val code: Int = 0,
    val msg: String = "",
    val data: T? = null
) {
    val isSuccess: Boolean get() = code == 200 || code == 0
}
