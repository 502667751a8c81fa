package com.garnorio.app.data.model

/**
 * 完成配餐接口返回值
 */
data class FinishPickResultVO(
    val status: String = "",            // 状态编码
    val statusText: String = "",        // 状态文本
    val staffPickTime: String = "",     // 配餐完成录入时间
    val grabStatus: String = ""         // 当前抢餐单状态
)
