/*
 * A no-argument callback that pops the held controller's back stack, returning from the settings
 * screen.
 */
package com.garnorio.app.ui.staff

import androidx.navigation.NavHostController

internal class PopBackStackFromSettingsAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
