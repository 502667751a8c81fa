/*
 * A no-argument callback that navigates the held controller to the staff_settings route.
 */
package com.garnorio.app.ui.staff

import androidx.navigation.NavHostController

internal class NavigateToSettingsAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("staff_settings")
    }
}
