package com.garnorio.app.data.model

/**
 * 派单请求
 */
data class AssignOrderReq(
    val orderId: Long,
    val staffId: Long
)
