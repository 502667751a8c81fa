/*
 * Holds the message list screen state in a single StateFlow and fills it with a fixed in-memory
 * list as soon as the ViewModel is created. Each of the three mutating methods goes through
 * update, replacing the whole state with a copy so collectors see the change. Each method also
 * keeps unreadCount matched to the isRead flags of the messages. Calling loadMessages again brings
 * back the fixed data, which undoes any earlier read marks.
 */
package com.garnorio.app.ui.message

import androidx.lifecycle.ViewModel
import com.garnorio.app.domain.model.Message
import com.garnorio.app.domain.model.MessageType
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 消息中心 ViewModel
 *
 * 使用 Mock 数据
 */
class MessageListViewModel @Inject constructor() : ViewModel() {

    /**
     * Only this class writes the mutable flow; the UI reads it through the read-only view below.
     */
    private val _uiState = MutableStateFlow(MessageListUiState())
    val uiState: StateFlow<MessageListUiState> = _uiState.asStateFlow()

    /**
     * Runs during construction, so the first collected state already has the list. Both updates
     * happen synchronously, so a collector may only see the final state.
     */
    init {
        loadMessages()
    }

    fun loadMessages() {
        _uiState.update { it.copy(isLoading = true) }

        // Mock 消息列表
        val mockMessages = listOf(
            Message(
                id = 1,
                title = "洗衣完成提醒",
                content = "您的衣物已清洗完成，请及时前往取衣。",
                type = MessageType.REMINDER,
                orderId = 1001,
                isRead = false,
                createdAt = "2026-05-15 16:30",
            ),
            Message(
                id = 2,
                title = "订单状态更新",
                content = "您的订单 HY20260515001 状态已更新为「清洗中」。",
                type = MessageType.ORDER_STATUS,
                orderId = 1001,
                isRead = false,
                createdAt = "2026-05-15 14:20",
            ),
            Message(
                id = 3,
                title = "支付成功",
                content = "您已成功支付 ¥29.00，感谢使用浣云洗衣服务。",
                type = MessageType.PAYMENT,
                orderId = 1001,
                isRead = true,
                createdAt = "2026-05-15 10:00",
            ),
            Message(
                id = 4,
                title = "欢迎使用浣云",
                content = "欢迎使用浣云智能洗衣服务！扫码即可开始使用。",
                type = MessageType.SYSTEM,
                isRead = true,
                createdAt = "2026-05-14 09:00",
            ),
        )

        // The unread count is recounted from the list: messages 1 and 2 are unread, so unreadCount
        // becomes 2.
        _uiState.update {
            it.copy(
                isLoading = false,
                messages = mockMessages,
                unreadCount = mockMessages.count { !it.isRead },
            )
        }
    }

    /**
     * 标记单条消息为已读
     */
    fun markAsRead(messageId: Long) {
        // update can run the lambda more than once if the state changes at the same time, so the
        // lambda must have no side effects.
        _uiState.update { state ->
            val updated = state.messages.map {
                // An unknown id matches nothing, so the list stays the same while unreadCount is
                // still recounted. For example, marking message 1 read leaves one unread.
                if (it.id == messageId) it.copy(isRead = true) else it
            }
            state.copy(
                messages = updated,
                unreadCount = updated.count { !it.isRead },
            )
        }
    }

    /**
     * 全部标记为已读
     */
    fun markAllAsRead() {
        // Every flag becomes true, so the count is set to zero without recounting. An empty list
        // stays empty with zero.
        _uiState.update { state ->
            val updated = state.messages.map { it.copy(isRead = true) }
            state.copy(
                messages = updated,
                unreadCount = 0,
            )
        }
    }
}
