/*
 * Draws the staff orders screen for its route and wires its two callbacks to navigation. Tapping
 * an order goes through StaffOrderDetailNavigation, and the scan-room action navigates to the
 * staff_scan_room route.
 */
package com.garnorio.app.ui.staff

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.staff.orders.StaffOrdersScreen

internal class StaffOrdersRouteContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        StaffOrdersScreen(
            onOrderClick = StaffOrderDetailNavigation(navController),
            onScanRoom = NavigateToScanRoomAction(navController)
        )
    }
}
