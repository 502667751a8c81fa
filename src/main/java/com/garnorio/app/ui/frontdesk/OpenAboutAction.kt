/*
 * Callback that navigates to the frontdesk_about route, pushing it onto the back stack.
 */
package com.garnorio.app.ui.frontdesk

import androidx.navigation.NavHostController

internal class OpenAboutAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("frontdesk_about")
    }
}
