/*
 * Registers eight staff routes on a navigation graph builder. Each route builds a new
 * route-content object from the shared controller and calls it with the composable scope and
 * back-stack entry. Only the profile route gets the logout callback, and only settings gets the
 * preferences. Because the class is a function of NavGraphBuilder, it can be passed wherever a
 * graph-building lambda is expected.
 */
package com.garnorio.app.ui.staff

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.garnorio.app.util.AppPreferences

class StaffMainNavHost(
    private val navController: NavHostController,
    private val onLogout: () -> Unit,
    private val appPreferences: AppPreferences,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navHost: NavGraphBuilder) {
        navHost.composable("staff_home") { StaffHomeScreenContent(navController)(this, it) }
        navHost.composable("staff_orders") { StaffOrdersRouteContent(navController)(this, it) }
        navHost.composable("staff_scan_room") { ScanRoomRouteContent(navController)(this, it) }
        navHost.composable("staff_profile") { StaffProfileRouteContent(onLogout, navController)(this, it) }
        navHost.composable("staff_help") { HelpFeedbackRouteContent(navController)(this, it) }
        navHost.composable("staff_about") { AboutRouteContent(navController)(this, it) }
        navHost.composable("staff_settings") { SettingsRouteContent(appPreferences, navController)(this, it) }
        // The {orderId} placeholder makes the order id a path argument, carried in the back-stack
        // entry passed along as it.
        navHost.composable("staff_order_detail/{orderId}") { OrderDetailRouteContent(navController)(this, it) }
    }
}
