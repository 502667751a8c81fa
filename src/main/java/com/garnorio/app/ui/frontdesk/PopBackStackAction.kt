/*
 * Wraps the controller's back-stack pop as a no-argument callback for screens.
 */
package com.garnorio.app.ui.frontdesk

import androidx.navigation.NavHostController

// 前台桌面主界面 — 接待导航
internal class PopBackStackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() { navController.popBackStack() }
}
