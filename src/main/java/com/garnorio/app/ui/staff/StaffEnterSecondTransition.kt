/*
 * Builds the 400 ms enter animation from the shared slide direction, reading it on every call. It
 * mirrors StaffEnterFirstTransition: the fade from alpha 0 is the same, but any slide comes from
 * the opposite side.
 */
package com.garnorio.app.ui.staff

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry

internal class StaffEnterSecondTransition(
    private val slideDirection: MutableIntState
) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return if (slideDirection.intValue > 0)
            // A positive direction enters from one width to the left (offset -w), a negative one
            // from the right, and zero only fades.
            fadeIn(tween(400), 0f).plus(slideInHorizontally(tween(400), StaffEnterSecondBackwardOffset))
        else if (slideDirection.intValue < 0)
            fadeIn(tween(400), 0f).plus(slideInHorizontally(tween(400), StaffEnterSecondForwardOffset))
        else fadeIn(tween(400), 0f)
    }
}
