/*
 * Renders the manager profile screen. It passes the caller's logout callback through unchanged and
 * turns the settings, help and about clicks into navigation actions.
 */
package com.garnorio.app.ui.manager

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ProfileRoute(private val onLogout: () -> Unit, private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Each click object is rebuilt on every recomposition and captures only the controller, so
        // it holds no screen state.
        ManagerProfileScreen(
            onLogout = onLogout,
            onSettingsClick = OpenSettings(navController),
            onHelpClick = OpenHelp(navController),
            onAboutClick = OpenAbout(navController)
        )
    }
}
