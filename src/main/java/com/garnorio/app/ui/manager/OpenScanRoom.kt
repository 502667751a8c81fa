/*
 * Click action that pushes the scan_room route onto the given controller's back stack.
 */
package com.garnorio.app.ui.manager

import androidx.navigation.NavHostController

internal class OpenScanRoom(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate("scan_room")
}
