/*
 * Chooses the enter animation for an incoming destination. It reads the shared direction value at
 * the moment the transition starts, so whoever sets that value must do so before navigating.
 */
package com.garnorio.app.ui.manager

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry

// ─── 导航进入动画 ────────────────────────────────────
internal class NavEnterTransition(
    private val slideDirection: MutableIntState,
) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * Only the sign of slideDirection matters: positive slides in from the left, negative from the
     * right, zero only fades.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        if (slideDirection.intValue > 0) {
            // The fade and slide both run 400 ms together, e.g. from x = -1080 to 0 on a
            // 1080-pixel-wide container.
            fadeIn(tween(400)) + slideInHorizontally(tween(400), SlideInFromLeft)
        } else if (slideDirection.intValue < 0) {
            fadeIn(tween(400)) + slideInHorizontally(tween(400), SlideInFromRight)
        } else {
            fadeIn(tween(400))
        }
}
