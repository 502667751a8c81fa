/*
 * A no-argument callback that navigates the held controller to the staff_scan_room route.
 */
package com.garnorio.app.ui.staff

import androidx.navigation.NavHostController

internal class NavigateToScanRoomAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("staff_scan_room")
    }
}
