/*
 * Draws the help and feedback screen for its route, with a back callback that pops the shared
 * controller's back stack. Neither the animation scope nor the back-stack entry is read.
 */
package com.garnorio.app.ui.staff

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.common.HelpFeedbackScreen

internal class HelpFeedbackRouteContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        HelpFeedbackScreen(
            onBack = PopBackStackFromHelpAction(navController)
        )
    }
}
