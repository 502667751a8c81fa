/*
 * File-private callback that pops the top entry off the navigation back stack when invoked.
 */
package com.garnorio.app.ui.frontdesk

import androidx.navigation.NavHostController

private class FallbackBackAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
