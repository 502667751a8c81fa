/*
 * Renders the room scanning screen for its navigation route, with the screen's back button popping
 * the back stack.
 */
package com.garnorio.app.ui.frontdesk

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.staff.orders.ScanRoomScreen

internal class ScanRoomDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // A fresh back action is built on each composition; it only holds the shared controller.
        ScanRoomScreen(
            onBack = PopBackAction(navController),
        )
    }
}
