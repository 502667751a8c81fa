/*
 * Builds the 350 ms exit animation from the shared slide direction, reading it on every call, and
 * mirrors StaffExitFirstTransition by sliding toward the opposite side.
 */
package com.garnorio.app.ui.staff

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry

internal class StaffExitSecondTransition(
    private val slideDirection: MutableIntState
) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        // A positive direction leaves toward the right (offset +w), a negative one toward the
        // left, and zero only fades.
        return if (slideDirection.intValue > 0)
            fadeOut(tween(350), 0f).plus(slideOutHorizontally(tween(350), StaffExitSecondForwardOffset))
        else if (slideDirection.intValue < 0)
            fadeOut(tween(350), 0f).plus(slideOutHorizontally(tween(350), StaffExitSecondBackwardOffset))
        else fadeOut(tween(350), 0f)
    }
}
