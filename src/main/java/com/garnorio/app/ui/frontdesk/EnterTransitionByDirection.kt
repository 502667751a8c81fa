/*
 * Builds the forward-navigation enter animation from a direction state that is read each time a
 * transition is requested. A positive value slides the new screen in from the right, a negative
 * one from the left, and zero only fades. Fade and slide both run on a 400 ms tween.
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
// 按滑动方向选择进入动画；方向为 0 时只淡入
internal class EnterTransitionByDirection(private val slideDirection: MutableIntState) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return when {
            // Example: with a width of 1080 px the screen starts at x = 1080 and slides to 0 while
            // it fades in.
            slideDirection.intValue > 0 -> fadeIn(animationSpec = tween(400)) +
                    slideInHorizontally(initialOffsetX = EnterSlideOffsetPositive, animationSpec = tween(400))
            slideDirection.intValue < 0 -> fadeIn(animationSpec = tween(400)) +
                    slideInHorizontally(initialOffsetX = EnterSlideOffsetNegative, animationSpec = tween(400))
            else -> fadeIn(animationSpec = tween(400))
        }
    }
}
