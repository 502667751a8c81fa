/*
 * Shows a titled placeholder screen, and its back action pops this entry off the navigation back
 * stack.
 */
package com.garnorio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
internal fun FallbackOrderRoute(
    navController: NavHostController,
) {
    PlaceholderScreen(
        title = "兜底接单",
        onBack = { navController.popBackStack() }
    )
}
