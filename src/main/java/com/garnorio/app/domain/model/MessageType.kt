/*
 * Message categories, each paired with a Chinese label in displayName.
 */
package com.garnorio.app.domain.model

enum class MessageType(val displayName: String) {
    ORDER_STATUS("订单状态"),
    PAYMENT("支付通知"),
    REMINDER("取衣提醒"),
    SYSTEM("系统通知"),
}
