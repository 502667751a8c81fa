/*
 * Builds the 350 ms exit animation from the shared slide direction, reading it on every call,
 * which makes it shorter than the 400 ms enter transitions. The content fades out to alpha 0 and,
 * when the direction is not zero, also slides out horizontally.
 */
package com.garnorio.app.ui.staff

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry

internal class StaffExitFirstTransition(
    private val slideDirection: MutableIntState
) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // A positive direction ends one width to the left (offset -w), a negative one to the
        // right, and zero only fades. Combined with StaffEnterFirstTransition, a positive
        // direction moves both screens leftward.
        return if (slideDirection.intValue > 0)
            fadeOut(tween(350), 0f).plus(slideOutHorizontally(tween(350), StaffExitFirstBackwardOffset))
        else if (slideDirection.intValue < 0)
            fadeOut(tween(350), 0f).plus(slideOutHorizontally(tween(350), StaffExitFirstForwardOffset))
        else fadeOut(tween(350), 0f)
    }
}
