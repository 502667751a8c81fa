/*
 * Click action that pushes the manager_settings route onto the given controller's back stack.
 */
package com.garnorio.app.ui.manager

import androidx.navigation.NavHostController

internal class OpenSettings(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate("manager_settings")
}
