/*
 * Supplies the destination body that shows the staff home screen and gives it an action that opens
 * an order's detail route.
 */
package com.garnorio.app.ui.frontdesk

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.staff.home.StaffHomeScreen

// 前台桌面主界面 — 接待导航
// 首页内容：点击订单时跳转到订单详情
internal class FrontDeskComposableContent(private val navController: NavHostController) {
    /**
     * Each time this body composes, it builds a new action around the same controller.
     */
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        StaffHomeScreen(OpenOrderDetailAction(navController))
    }
}
