/*
 * Draws the settings screen for its route, with a back callback that pops the controller's back
 * stack. The scope and entry parameters are not read.
 */
package com.garnorio.app.ui.staff

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.staff.settings.SettingsScreen
import com.garnorio.app.util.AppPreferences

/**
 * appPreferences is held from construction and passed unchanged to the screen on each composition.
 */
internal class SettingsRouteContent(
    private val appPreferences: AppPreferences,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        SettingsScreen(
            appPreferences = appPreferences,
            onBack = PopBackStackFromSettingsAction(navController)
        )
    }
}
