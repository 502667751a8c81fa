package com.garnorio.app.ui.staff

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import com.garnorio.app.ui.staff.home.StaffHomeScreen

/**
 * Content of the home destination. It wires order clicks to the detail route, and a successful
 * grab to the 我的订单 tab.
 */
internal class StaffHomeScreenContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A new callback is created on every invocation, wrapping the same controller.
        val onOrderClick = StaffHomeOrderNavigation(navController)
        StaffHomeScreen(onOrderClick, onGrabSuccess = {
            navController.navigate("staff_orders") {
                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
        })
    }
}
