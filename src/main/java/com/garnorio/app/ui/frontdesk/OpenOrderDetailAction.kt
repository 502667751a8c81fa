/*
 * Navigates to the order detail route; for example, order 42 becomes "frontdesk_order_detail/42".
 */
package com.garnorio.app.ui.frontdesk

import androidx.navigation.NavHostController

// 前台桌面主界面 — 接待导航
internal class OpenOrderDetailAction(private val navController: NavHostController) : (Long) -> Unit {
    override fun invoke(orderId: Long) {
        navController.navigate("frontdesk_order_detail/$orderId")
    }
}
