/*
 * Gives managers the same profile screen as staff, passing the four callbacks on under
 * StaffProfileScreen's parameter names.
 */
package com.garnorio.app.ui.manager

import androidx.compose.runtime.Composable
import com.garnorio.app.ui.staff.profile.StaffProfileScreen

/**
 * 店长的「我的」：与店员同一个个人中心（姓名、角色、酒店、版本；设置、帮助与反馈、关于；退出登录）。
 */
@Composable
fun ManagerProfileScreen(
    onLogout: () -> Unit,
    onSettingsClick: () -> Unit,
    onHelpClick: () -> Unit,
    onAboutClick: () -> Unit
) {
    StaffProfileScreen(onLogout = onLogout, onOpenSettings = onSettingsClick, onOpenHelp = onHelpClick, onOpenAbout = onAboutClick)
}
