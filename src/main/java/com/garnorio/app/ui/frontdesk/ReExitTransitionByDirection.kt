/*
 * Builds the exit animation for the screen being popped. A positive direction slides it out to the
 * right and a negative one to the left; zero only fades, all over 350 ms. It mirrors the forward
 * exit, so a back move visually reverses a forward one.
 */
package com.garnorio.app.ui.frontdesk

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry

// 前台桌面主界面 — 接待导航
// 返回时按滑动方向选择退出动画；方向为 0 时只淡出
internal class ReExitTransitionByDirection(private val slideDirection: MutableIntState) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return when {
            // With a positive direction this screen leaves toward +fullWidth while the re-entering
            // screen arrives from -fullWidth, so both move rightward.
            slideDirection.intValue > 0 -> fadeOut(animationSpec = tween(350)) +
                    slideOutHorizontally(targetOffsetX = ReExitSlideOffsetPositive, animationSpec = tween(350))
            slideDirection.intValue < 0 -> fadeOut(animationSpec = tween(350)) +
                    slideOutHorizontally(targetOffsetX = ReExitSlideOffsetNegative, animationSpec = tween(350))
            else -> fadeOut(animationSpec = tween(350))
        }
    }
}
