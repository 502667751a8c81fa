/*
 * Callback that navigates to the frontdesk_scan_room route, pushing it onto the back stack.
 */
package com.garnorio.app.ui.frontdesk

import androidx.navigation.NavHostController

internal class OpenScanRoomAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("frontdesk_scan_room")
    }
}
