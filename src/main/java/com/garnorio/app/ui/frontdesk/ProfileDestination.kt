/*
 * Shows the front desk profile screen and routes its menu items: logout goes straight to the
 * callback the caller supplied, while settings, help and about each push their own route through
 * action objects sharing the one navigation controller.
 */
package com.garnorio.app.ui.frontdesk

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class ProfileDestination(
    private val onLogout: () -> Unit,
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        FrontDeskProfileScreen(
            onLogout = onLogout,
            onOpenSettings = OpenSettingsAction(navController),
            onOpenHelp = OpenHelpAction(navController),
            onOpenAbout = OpenAboutAction(navController),
        )
    }
}
