/*
 * Renders the staff scan-room screen as a navigation destination whose back action pops it off the
 * controller's stack.
 */
package com.garnorio.app.ui.manager

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.staff.orders.ScanRoomScreen

internal class ScanRoomRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Pressing back returns to whatever destination lies beneath this one on that stack.
        ScanRoomScreen(
            onBack = PopBackStack(navController)
        )
    }
}
