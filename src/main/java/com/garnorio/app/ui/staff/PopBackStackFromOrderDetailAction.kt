/*
 * A no-argument callback that pops the held controller's back stack, returning from order detail.
 */
package com.garnorio.app.ui.staff

import androidx.navigation.NavHostController

internal class PopBackStackFromOrderDetailAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
