/*
 * Supplies the fixed bottom-bar tab lists for three roles: staff gets three tabs, manager six and
 * front desk seven, each list in the order its items are declared. Every entry is a NavItem
 * pairing a string route with a label, an outlined icon for the unselected state and a filled icon
 * for the selected one. Routes are unique within each list, but labels are not unique across
 * lists. For example, "订单" maps to staff_orders, frontdesk_orders and orders. The profile tab also
 * gets a separate route per role, so only the route tells matching tabs apart.
 */
package com.garnorio.app.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.outlined.List
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.ListAlt
import androidx.compose.material.icons.filled.MeetingRoom
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.CardGiftcard
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.ListAlt
import androidx.compose.material.icons.outlined.MeetingRoom
import androidx.compose.material.icons.outlined.People
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Receipt
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * 统一底边栏配置
 * 按角色分配 Tab：店员3个 / 店长6个 / 前台7个
 */
object BottomNavConfig {

    /**
     * Because this is a data class, equality and hashing compare all four fields, so two items
     * with the same route but a different label or icon are not equal. In every entry shown, icon
     * holds the Outlined variant and selectedIcon the Filled variant of the same glyph.
     */
    data class NavItem(
        val route: String,
        val label: String,
        val icon: ImageVector,
        val selectedIcon: ImageVector
    )

    /** 店员：首页/订单/我的 — 3个Tab */
    val staffTabs = listOf(
        NavItem("staff_home", "首页", Icons.Outlined.Home, Icons.Filled.Home),
        NavItem("staff_orders", "订单", Icons.AutoMirrored.Outlined.List, Icons.AutoMirrored.Filled.List),
        NavItem("staff_profile", "我的", Icons.Outlined.Person, Icons.Filled.Person)
    )

    /** 前台：开通/客人/房间/存衣/抢单/订单/我的 — 7个Tab */
    val frontDeskTabs = listOf(
        NavItem("permission", "开通", Icons.Outlined.CardGiftcard, Icons.Filled.CardGiftcard),
        NavItem("guest_list", "客人", Icons.Outlined.People, Icons.Filled.People),
        NavItem("frontdesk_rooms", "房间", Icons.Outlined.MeetingRoom, Icons.Filled.MeetingRoom),
        NavItem("frontdesk_deposit", "存衣", Icons.Outlined.Done, Icons.Filled.Done),
        NavItem("frontdesk_grab", "抢单", Icons.Outlined.ListAlt, Icons.Filled.ListAlt),
        NavItem("frontdesk_orders", "订单", Icons.AutoMirrored.Outlined.List, Icons.AutoMirrored.Filled.List),
        NavItem("frontdesk_profile", "我的", Icons.Outlined.Person, Icons.Filled.Person)
    )

    /** 店长：抢单/订单/账户/统计/明细/我的 — 6个Tab，加我的在末尾 */
    val managerTabs = listOf(
        NavItem("grab_orders", "抢单", Icons.Outlined.ListAlt, Icons.Filled.ListAlt),
        NavItem("orders", "订单", Icons.AutoMirrored.Outlined.List, Icons.AutoMirrored.Filled.List),
        NavItem("account", "账户", Icons.Outlined.AccountBalanceWallet, Icons.Filled.AccountBalanceWallet),
        NavItem("manager_stats", "统计", Icons.Outlined.BarChart, Icons.Filled.BarChart),
        NavItem("consumption", "明细", Icons.Outlined.Receipt, Icons.Filled.Receipt),
        NavItem("manager_profile", "我的", Icons.Outlined.Person, Icons.Filled.Person)
    )
}
