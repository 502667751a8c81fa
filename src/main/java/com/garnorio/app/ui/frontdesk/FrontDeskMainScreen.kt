/*
 * Shows the front-desk section as a scaffold with a bottom tab bar over a nav host built by
 * frontDeskGraph. A tab pick compares both routes' positions in tabRouteOrder to set
 * slideDirection, stores the route for the bar's highlight, then navigates. The four transition
 * builders share that one state object, so the direction must be set before navigate runs.
 */
package com.garnorio.app.ui.frontdesk

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import com.garnorio.app.ui.components.BottomNavBar
import com.garnorio.app.ui.navigation.BottomNavConfig
import com.garnorio.app.ui.theme.BackgroundLight
import com.garnorio.app.ui.theme.GarnorioPrimary
import com.garnorio.app.util.AppPreferences

/**
 * appPreferences may be null and is passed to the graph unchanged.
 */
@Composable
fun FrontDeskMainScreen(
    appPreferences: AppPreferences? = null,
    onLogout: () -> Unit
) {
    val navController = rememberNavController()
    // Position in this list decides the direction. Going from "guest_list" (1) to
    // "frontdesk_orders" (5) gives 1, and the reverse gives -1. Picking the current tab again, or
    // a route missing here (indexOf -1), also yields -1.
    val tabRouteOrder = listOf(
        "permission", "guest_list", "frontdesk_rooms",
        "frontdesk_deposit", "frontdesk_grab",
        "frontdesk_orders", "frontdesk_profile"
    )
    // Changes only through tab picks, so its start value matches the NavHost startDestination.
    var currentRoute by remember { mutableStateOf("permission") }
    // Starts at 0, so screens only fade until a tab is picked.
    val slideDirection = remember { mutableIntStateOf(0) } // 1=forward, -1=backward

    Scaffold(
        containerColor = BackgroundLight,
        bottomBar = {
            BottomNavBar(
                tabs = BottomNavConfig.frontDeskTabs,
                currentRoute = currentRoute,
                onTabSelected = { route ->
                    val currentIdx = tabRouteOrder.indexOf(currentRoute)
                    val targetIdx = tabRouteOrder.indexOf(route)
                    slideDirection.intValue = if (targetIdx > currentIdx) 1 else -1
                    currentRoute = route
                    navController.navigate(route) {
                        // Clears everything above the start destination, so the stack holds at
                        // most one tab above it; saveState keeps the popped tab's state for
                        // restoreState.
                        popUpTo(navController.graph.startDestinationId) {
                            saveState = true
                        }
                        // Stops a repeat tap from stacking a second copy of the same destination.
                        launchSingleTop = true
                        restoreState = true
                    }
                }
            )
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues)
        ) {
            // Box stacks children in order, so this empty 48dp primary-coloured band is drawn
            // first and the NavHost paints over it.
            Surface(
                modifier = Modifier.fillMaxWidth().height(48.dp),
                color = GarnorioPrimary
            ) {
            }
            // Main content area
            NavHost(
                navController = navController,
                startDestination = "permission",
                // Transitions read the current slide direction when they run
                enterTransition = EnterTransitionByDirection(slideDirection),
                exitTransition = ExitTransitionByDirection(slideDirection),
                popEnterTransition = ReEnterTransitionByDirection(slideDirection),
                popExitTransition = ReExitTransitionByDirection(slideDirection),
                builder = frontDeskGraph(
                    navController = navController,
                    onLogout = onLogout,
                    appPreferences = appPreferences
                )
            )
        }
    }
}
