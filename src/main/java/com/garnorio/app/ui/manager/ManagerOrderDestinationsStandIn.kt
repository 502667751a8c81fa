// Temporary stand-in for ManagerOrderDestinations.kt while issue 5's StaffOrdersScreen, ScanRoomScreen
// and OrderDetailScreen are not in this tree: same routes, each showing PlaceholderScreen. Replaced by
// ManagerOrderDestinations.kt (and dropped from pom.xml) when issue 5's screens are in.
package com.garnorio.app.ui.manager

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.garnorio.app.ui.navigation.PlaceholderScreen

internal fun NavGraphBuilder.managerOrderDestinations(navController: NavHostController) {
    composable("staff_orders") { PlaceholderScreen("员工订单", PopBackStack(navController)) }
    composable("scan_room") { PlaceholderScreen("扫码查房", PopBackStack(navController)) }
    composable(ManagerRoutes.ORDER_DETAIL) { PlaceholderScreen("订单详情", PopBackStack(navController)) }
}
