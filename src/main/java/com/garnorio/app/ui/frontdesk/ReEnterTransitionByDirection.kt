/*
 * Builds the enter animation for a screen shown again on back navigation. A positive direction
 * brings it in from the left and a negative one from the right, mirroring the forward enter; zero
 * only fades. The state is read at invoke time, so it must be set before the pop starts.
 */
package com.garnorio.app.ui.frontdesk

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry

// 前台桌面主界面 — 接待导航
// 返回时按滑动方向选择进入动画；方向为 0 时只淡入
internal class ReEnterTransitionByDirection(private val slideDirection: MutableIntState) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return when {
            // Example: with a width of 1080 px the returning screen starts at x = -1080, the
            // opposite of the forward enter's +1080.
            slideDirection.intValue > 0 -> fadeIn(animationSpec = tween(400)) +
                    slideInHorizontally(initialOffsetX = ReEnterSlideOffsetNegative, animationSpec = tween(400))
            slideDirection.intValue < 0 -> fadeIn(animationSpec = tween(400)) +
                    slideInHorizontally(initialOffsetX = ReEnterSlideOffsetPositive, animationSpec = tween(400))
            else -> fadeIn(animationSpec = tween(400))
        }
    }
}
