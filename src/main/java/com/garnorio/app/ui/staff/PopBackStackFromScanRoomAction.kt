/*
 * A no-argument callback that pops the held controller's back stack, returning from the scan-room
 * screen.
 */
package com.garnorio.app.ui.staff

import androidx.navigation.NavHostController

internal class PopBackStackFromScanRoomAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
