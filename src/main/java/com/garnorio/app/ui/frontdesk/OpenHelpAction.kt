/*
 * Callback that navigates to the frontdesk_help route, pushing it onto the back stack.
 */
package com.garnorio.app.ui.frontdesk

import androidx.navigation.NavHostController

internal class OpenHelpAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("frontdesk_help")
    }
}
