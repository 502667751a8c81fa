/*
 * orderId is null unless the message is linked to an order, and isRead defaults to false.
 */
package com.garnorio.app.domain.model

data class Message(
    val id: Long,
    val title: String,
    val content: String,
    val type: MessageType,
    val orderId: Long? = null,
    val isRead: Boolean = false,
    val createdAt: String
)
