/*
 * Draws the staff profile screen for its route. The logout callback is passed through from
 * construction unchanged. Opening settings, help or about navigates the held controller to the
 * staff_settings, staff_help or staff_about route respectively.
 */
package com.garnorio.app.ui.staff

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.staff.profile.StaffProfileScreen

internal class StaffProfileRouteContent(
    private val onLogout: () -> Unit,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        StaffProfileScreen(
            onLogout = onLogout,
            onOpenSettings = NavigateToSettingsAction(navController),
            onOpenHelp = NavigateToHelpAction(navController),
            onOpenAbout = NavigateToAboutAction(navController)
        )
    }
}
