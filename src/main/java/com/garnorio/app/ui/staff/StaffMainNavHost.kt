package com.garnorio.app.ui.staff

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.garnorio.app.util.AppPreferences

/**
 * Implementing (NavGraphBuilder) -> Unit lets an instance be passed straight to NavHost as its
 * graph builder.
 */
class StaffMainNavHost(
    private val navController: NavHostController,
    private val onLogout: () -> Unit,
    private val appPreferences: AppPreferences,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navHost: NavGraphBuilder) {
        navHost.composable("staff_home") { StaffHomeRoute(navController) }
        navHost.composable("staff_orders") { StaffOrdersRoute(navController) }
        navHost.composable("staff_scan_room") { StaffScanRoomRoute(navController) }
        navHost.composable("staff_profile") { StaffProfileRoute(onLogout, navController) }
        navHost.composable("staff_help") { com.garnorio.app.ui.staff.help.StaffHelpRoute(navController) }
        navHost.composable("staff_about") { com.garnorio.app.ui.staff.about.StaffAboutRoute(navController) }
        navHost.composable("staff_settings") { com.garnorio.app.ui.staff.settings.StaffSettingsRoute(appPreferences, navController) }
        // orderId is a path placeholder with no declared type, so it arrives as a string argument.
        navHost.composable("staff_order_detail/{orderId}") { StaffOrderDetailRoute(navController) }
    }
}
