/*
 * Models the bottom-bar tabs as a sealed class whose data objects are fixed singletons, so a when
 * over BottomNavItem can be exhaustive. Most routes match entries in BottomNavConfig, but Stats
 * uses staff_stats and Profile uses profile, and neither route appears in those lists.
 */
package com.garnorio.app.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.outlined.List
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.AddCircle
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.People
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Receipt
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 底边栏导航项
 */
sealed class BottomNavItem(
    val route: String,
    val label: String,
    val icon: ImageVector,
    val selectedIcon: ImageVector
) {
    // 店员端 Tab
    data object Home : BottomNavItem("staff_home", "首页", Icons.Outlined.Home, Icons.Filled.Home)
    /**
     * Same route, label and icons as the second entry of BottomNavConfig.staffTabs.
     */
    data object Orders : BottomNavItem("staff_orders", "订单", Icons.AutoMirrored.Outlined.List, Icons.AutoMirrored.Filled.List)
    /**
     * Shares the BarChart icons and the "统计" label with ManagerStats, so only the route separates
     * them.
     */
    data object Stats : BottomNavItem("staff_stats", "统计", Icons.Outlined.BarChart, Icons.Filled.BarChart)
    // 前台专属 Tab
    data object Permission : BottomNavItem("permission", "开通权限", Icons.Outlined.AddCircle, Icons.Filled.AddCircle)
    /**
     * Uses the guest_list route from the front-desk list, but with the longer label "客人列表" instead
     * of "客人".
     */
    data object GuestList : BottomNavItem("guest_list", "客人列表", Icons.Outlined.People, Icons.Filled.People)
    // 店长端 Tab
    data object Account : BottomNavItem("account", "账户", Icons.Outlined.AccountBalanceWallet, Icons.Filled.AccountBalanceWallet)
    /**
     * Matches the "明细" entry in BottomNavConfig.managerTabs field for field.
     */
    data object Consumption : BottomNavItem("consumption", "明细", Icons.Outlined.Receipt, Icons.Filled.Receipt)
    /**
     * Same route as the manager list's stats tab, unlike Stats with staff_stats.
     */
    data object ManagerStats : BottomNavItem("manager_stats", "统计", Icons.Outlined.BarChart, Icons.Filled.BarChart)
    // 公共
    data object Profile : BottomNavItem("profile", "我的", Icons.Outlined.Person, Icons.Filled.Person)
}
