package com.garnorio.app.data.model

// ============ 消息模块 ============

data class MessageVO(
    val id: Long = 0,
    val type: String = "",
    val typeName: String = "",
    val title: String = "",
    val content: String = "",
    val isRead: Boolean = false,
    val relatedId: Long? = null,
    val createdAt: String = "",
)
