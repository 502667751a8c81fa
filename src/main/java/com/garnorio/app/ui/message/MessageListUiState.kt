package com.garnorio.app.ui.message

import com.garnorio.app.domain.model.Message

/**
 * 消息列表 UI 状态
 */
data class MessageListUiState(
    val messages: List<Message> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val unreadCount: Int = 0,
)
