/*
 * Renders a placeholder screen with a fixed title, and back pops this entry to reveal the previous
 * screen.
 */
package com.garnorio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
internal fun HotelManagerRoute(
    navController: NavHostController,
) {
    PlaceholderScreen(
        title = "酒店管理",
        onBack = { navController.popBackStack() }
    )
}
