/*
 * Renders the staff orders screen. Order clicks go to a handler that ignores the id, and the
 * scan-room action navigates to scan_room.
 */
package com.garnorio.app.ui.manager

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.staff.orders.StaffOrdersScreen

internal class StaffOrdersRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // OnOrderIdSelected is a singleton object, so the same instance is passed on every
        // recomposition.
        StaffOrdersScreen(
            onOrderClick = OnOrderIdSelected,
            onScanRoom = OpenScanRoom(navController)
        )
    }
}
