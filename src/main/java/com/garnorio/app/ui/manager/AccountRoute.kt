/*
 * Renders the account screen as a navigation destination and turns its recharge-records click into
 * navigation to the recharge_records route.
 */
package com.garnorio.app.ui.manager

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class AccountRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A fresh OpenRechargeRecords is built on each recomposition, and it holds nothing but the
        // controller.
        AccountScreen(
            onRechargeRecordsClick = OpenRechargeRecords(navController)
        )
    }
}
