package com.garnorio.app.ui.staff

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.staff.home.StaffHomeScreen

/**
 * Content of the home destination. It wires order clicks to the detail route.
 */
internal class StaffHomeScreenContent(
    private val navController: NavHostController
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C108@4665L276:StaffMainScreen.kt#5gcgt2")
        // Start and end tracing are both guarded by isTraceInProgress, so a started trace event
        // always gets its matching end.
        if (isTraceInProgress())
            traceEventStart(-537769993, changed, -1, "com.garnorio.app.ui.staff.StaffMainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StaffMainScreen.kt:108)")
        val navController = this.navController
        // A new callback is created on every invocation, wrapping the same controller.
        val onOrderClick = StaffHomeOrderNavigation(navController)
        StaffHomeScreen(onOrderClick, StaffOrderIdNoOp, null, composer, 48, 4)
        if (isTraceInProgress())
            traceEventEnd()
    }
}
