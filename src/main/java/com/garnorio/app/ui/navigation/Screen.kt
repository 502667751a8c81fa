package com.garnorio.app.ui.navigation

/**
 * 顶层导航路由
 */
sealed class Screen(val route: String) {
    data object Login : Screen("login")
    data object Home : Screen("home")
    data object Scan : Screen("scan")
    data object PendingOrders : Screen("pending_orders")
    data object MyTasks : Screen("my_tasks")
    data object OrderList : Screen("order_list")
    data object Messages : Screen("messages")
    data object UnassignedOrders : Screen("unassigned_orders")
    data object PermissionOpen : Screen("permission_open")
    data object HotelManager : Screen("hotel_manager")
}
