/*
 * A callback object that pops the current entry off the navigation back stack.
 */
package com.garnorio.app.ui.frontdesk

import androidx.navigation.NavHostController

internal class HelpBackAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
