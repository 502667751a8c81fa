/*
 * Click action that pushes the recharge_records route onto the given controller's back stack.
 */
package com.garnorio.app.ui.manager

import androidx.navigation.NavHostController

internal class OpenRechargeRecords(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate("recharge_records")
}
