/*
 * Returns the negated full width, so exiting content ends one width left.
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
// 按滑动方向选择退出动画；方向为 0 时只淡出
internal class ExitTransitionByDirection(private val slideDirection: MutableIntState) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return when {
            // This pairs with a positive enter: the incoming screen arrives from +fullWidth while
            // this one leaves toward -fullWidth, so both move leftward.
            slideDirection.intValue > 0 -> fadeOut(animationSpec = tween(350)) +
                    slideOutHorizontally(targetOffsetX = ExitSlideOffsetNegative, animationSpec = tween(350))
            slideDirection.intValue < 0 -> fadeOut(animationSpec = tween(350)) +
                    slideOutHorizontally(targetOffsetX = ExitSlideOffsetPositive, animationSpec = tween(350))
            else -> fadeOut(animationSpec = tween(350))
        }
    }
}
