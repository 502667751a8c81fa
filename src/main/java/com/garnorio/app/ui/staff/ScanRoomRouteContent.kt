/*
 * Draws the ScanRoomScreen for its route and gives it only a back callback. The animation scope
 * and back-stack entry passed in are not read, so no route arguments reach the screen.
 */
package com.garnorio.app.ui.staff

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.staff.orders.ScanRoomScreen

internal class ScanRoomRouteContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Back only pops; no room data goes back from here.
        ScanRoomScreen(
            onBack = PopBackStackFromScanRoomAction(navController)
        )
    }
}
