/*
 * Renders the about screen for its navigation route, wiring the screen's back button to pop the
 * back stack.
 */
package com.garnorio.app.ui.frontdesk

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.common.AboutScreen

internal class AboutDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // A fresh back action is built on each composition; it only holds the shared controller.
        AboutScreen(
            onBack = AboutBackAction(navController),
        )
    }
}
