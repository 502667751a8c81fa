/*
 * Registers the manager's order destinations: staff orders, room scanning and order detail.
 * ManagerRoutes.ORDER_DETAIL matches the detail route, and its argument arrives as a string, so it
 * is parsed to Long before it reaches OrderDetailScreen.
 */
package com.garnorio.app.ui.manager

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.garnorio.app.ui.order.detail.OrderDetailScreen

/**
 * 店长端里通往订单处理页面的目的地：员工订单（右上角扫码进入扫码查房）、扫码查房、订单详情。
 */
internal fun NavGraphBuilder.managerOrderDestinations(navController: NavHostController) {
    composable("staff_orders") { StaffOrdersRoute(navController)(this, it) }

    composable("scan_room") { ScanRoomRoute(navController)(this, it) }

    // A missing or non-numeric orderId shows nothing.
    composable(ManagerRoutes.ORDER_DETAIL) { entry ->
        entry.arguments?.getString("orderId")?.toLongOrNull()?.let { orderId ->
            OrderDetailScreen(orderId = orderId, onBack = PopBackStack(navController))
        }
    }
}
