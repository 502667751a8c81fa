/*
 * Back action that pops the top destination and discards the Boolean result that popBackStack
 * returns.
 */
package com.garnorio.app.ui.manager

import androidx.navigation.NavHostController

internal class PopBackStack(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
