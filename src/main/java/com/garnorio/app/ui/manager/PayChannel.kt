/*
 * Fixed set of payment channels, each bundling a label, description, short icon text and
 * background color.
 */
package com.garnorio.app.ui.manager

import androidx.compose.ui.graphics.Color

enum class PayChannel(
    val label: String,
    val desc: String,
    val iconText: String,
    val bgColor: Color,
) {
    WECHAT("微信支付", "推荐", "微", Color(0xFF07C160)),
    ALIPAY("支付宝", "安全便捷", "支", Color(0xFF1677FF)),
}
