/*
 * Handles a bottom-bar tab selection by recording the slide direction and the new route, then
 * navigating to that tab.
 */
package com.garnorio.app.ui.staff

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

internal class StaffMainScreenRouteSelected(
    private val routes: List<String>,
    private val navController: NavHostController,
    private val selectedRoute: MutableState<String>,
    private val slideDirection: MutableIntState
) : Function1<String, Unit> {
    override fun invoke(route: String) {
        // Slide direction follows the order of the routes in the bottom bar
        val oldIdx = routes.indexOf(selectedRoute.value)
        val newIdx = routes.indexOf(route)
        // indexOf returns -1 for a missing route. With routes [a, b, c], going from a to c gives 1
        // and from c to a gives -1. Reselecting the same route also gives -1, and this method
        // never writes 0.
        slideDirection.intValue = if (newIdx > oldIdx) 1 else -1
        selectedRoute.value = route
        // The direction is written before navigating, so the transitions read the new value when
        // they are called. popUpTo the start destination saves the state of the popped tabs, and
        // restoreState brings it back when a tab is selected again.
        navController.navigate(route) {
            popUpTo(navController.graph.findStartDestination().id) {
                saveState = true
            }
            launchSingleTop = true
            restoreState = true
        }
    }
}
