/*
 * Click action that pushes the manager_help route onto the given controller's back stack.
 */
package com.garnorio.app.ui.manager

import androidx.navigation.NavHostController

internal class OpenHelp(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate("manager_help")
}
