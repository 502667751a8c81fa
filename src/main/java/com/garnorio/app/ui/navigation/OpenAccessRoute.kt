/*
 * Placeholder destination with a fixed title, where back simply pops it and returns to the screen
 * that opened it.
 */
package com.garnorio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
internal fun OpenAccessRoute(
    navController: NavHostController,
) {
    PlaceholderScreen(
        title = "开通入住权限",
        onBack = { navController.popBackStack() }
    )
}
