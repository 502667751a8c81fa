package com.garnorio.app.ui.frontdesk

import androidx.compose.runtime.Composable
import com.garnorio.app.ui.staff.profile.StaffProfileScreen

/** 前台的「我的」：与店员相同（姓名、角色、酒店、版本；设置 / 帮助与反馈 / 关于；退出登录）。 */
@Composable
fun FrontDeskProfileScreen(
    onLogout: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenHelp: () -> Unit,
    onOpenAbout: () -> Unit
) = StaffProfileScreen(onLogout, onOpenSettings, onOpenHelp, onOpenAbout)
