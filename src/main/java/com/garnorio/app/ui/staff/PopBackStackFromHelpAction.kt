/*
 * A no-argument callback that pops the held controller's back stack, returning from the help
 * screen.
 */
package com.garnorio.app.ui.staff

import androidx.navigation.NavHostController

internal class PopBackStackFromHelpAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
