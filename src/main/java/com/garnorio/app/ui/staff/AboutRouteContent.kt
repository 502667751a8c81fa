/*
 * Draws the About screen for its route and hands it a back callback that pops the controller's
 * back stack. The animation scope and back-stack entry are not read.
 */
package com.garnorio.app.ui.staff

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.common.AboutScreen

internal class AboutRouteContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        AboutScreen(
            onBack = PopBackStackFromAboutAction(navController)
        )
    }
}
