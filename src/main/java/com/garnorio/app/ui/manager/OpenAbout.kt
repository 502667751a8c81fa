/*
 * Click action that pushes the manager_about route onto the given controller's back stack.
 */
package com.garnorio.app.ui.manager

import androidx.navigation.NavHostController

internal class OpenAbout(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate("manager_about")
}
