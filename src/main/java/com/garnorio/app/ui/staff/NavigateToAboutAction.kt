/*
 * A no-argument callback that navigates the held controller to the staff_about route.
 */
package com.garnorio.app.ui.staff

import androidx.navigation.NavHostController

internal class NavigateToAboutAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("staff_about")
    }
}
