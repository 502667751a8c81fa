/*
 * Shows the staff orders list as a front desk route, handing its order-click and scan-room events
 * to action objects built around the same navigation controller.
 */
package com.garnorio.app.ui.frontdesk

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.staff.orders.StaffOrdersScreen

internal class StaffOrdersDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        StaffOrdersScreen(
            onOrderClick = OpenOrderDetailAction(navController),
            onScanRoom = OpenScanRoomAction(navController),
        )
    }
}
