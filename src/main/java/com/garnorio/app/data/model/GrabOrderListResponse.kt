/*
 * Wraps a list response, merging two possible message keys and judging success from several
 * accepted codes.
 */
package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 订单列表响应包装器
 * 兼容接口返回格式：{ "code": "0000", "msg"/"message": "操作成功", "data": [...], "total": 3 }
 */
data class GrabOrderListResponse<T>(
    val code: String = "",
    @SerializedName("msg")
    val msgField: String = "",
    @SerializedName("message")
    val messageField: String = "",
    val data: List<T> = emptyList(),
    val total: Int = 0
) {
    /**
     * Uses msg unless blank, otherwise falls back to message.
     */
    val msg: String get() = msgField.ifBlank { messageField }
    /**
     * Any other code, including empty, counts as failure.
     */
    val isSuccess: Boolean get() = code == "0000" || code == "200" || code == "0" || code == "20000"
}
