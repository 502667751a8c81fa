/*
 * Chooses the exit animation for the outgoing destination from a shared direction value, using 350
 * ms timings so the old screen leaves slightly faster than the new one arrives.
 */
package com.garnorio.app.ui.manager

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry

internal class NavExitTransition(
    private val slideDirection: MutableIntState,
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        if (slideDirection.intValue > 0) {
            // Paired with NavEnterTransition on the same state, a positive value moves both
            // screens rightward and a negative value moves both leftward, giving one continuous
            // slide.
            fadeOut(tween(350)) + slideOutHorizontally(tween(350), SlideOutToRight)
        } else if (slideDirection.intValue < 0) {
            fadeOut(tween(350)) + slideOutHorizontally(tween(350), SlideOutToLeft)
        } else {
            fadeOut(tween(350))
        }
}
