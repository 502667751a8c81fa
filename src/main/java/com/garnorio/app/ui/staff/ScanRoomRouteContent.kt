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
        // Finding a room only pops back. The callback takes no arguments, so no room data goes
        // back from here.
        ScanRoomScreen(
            onRoomFound = PopBackStackFromScanRoomAction(navController)
        )
    }
}
