/*
 * Builds the 400 ms enter animation from the shared slide direction, reading it on every call, so
 * each navigation uses the latest value. The content fades in from alpha 0 and, when the direction
 * is not zero, also slides in horizontally.
 */
package com.garnorio.app.ui.staff

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry

internal class StaffEnterFirstTransition(
    private val slideDirection: MutableIntState
) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return if (slideDirection.intValue > 0)
            // A positive direction starts the content one width to the right (offset +w), a
            // negative one one width to the left, and zero gives only the fade.
            fadeIn(tween(400), 0f).plus(slideInHorizontally(tween(400), StaffEnterFirstForwardOffset))
        else if (slideDirection.intValue < 0)
            fadeIn(tween(400), 0f).plus(slideInHorizontally(tween(400), StaffEnterFirstBackwardOffset))
        else fadeIn(tween(400), 0f)
    }
}
