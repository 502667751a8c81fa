/*
 * Hosts the business area's main shell: a Scaffold whose bottom bar switches between four tab
 * routes and whose NavHost shows the matching screen, plus three secondary routes opened from the
 * profile tab. When a tab is tapped, the callback works out a slide direction from the tab order,
 * stores it in remembered state, then navigates. The NavHost transition lambdas read that state to
 * choose between left slides, right slides or plain fades. Tab switches pop back to the graph's
 * start destination, saving and restoring state, so each tab keeps its own screen state.
 */
package com.garnorio.app.ui.business

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.outlined.Analytics
import androidx.compose.material.icons.outlined.Business
import androidx.compose.material.icons.outlined.Dashboard
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.garnorio.app.ui.common.AboutScreen
import com.garnorio.app.ui.common.HelpFeedbackScreen
import com.garnorio.app.ui.components.BottomNavBar
import com.garnorio.app.ui.navigation.BottomNavConfig
import com.garnorio.app.ui.staff.settings.SettingsScreen
import com.garnorio.app.ui.theme.BackgroundLight
import com.garnorio.app.util.AppPreferences

@Composable
fun BusinessMainScreen(
    onLogout: () -> Unit,
    onSettingsClick: () -> Unit = {},
    appPreferences: AppPreferences? = null
) {
    // Remembered across recompositions and shared by the bottom bar callback, the NavHost and the
    // profile screen's navigation callbacks.
    val navController = rememberNavController()

    // Collected as state so every navigation recomposes this function and the bar's current route
    // follows the back stack.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = navBackStackEntry?.destination

    // Order sets slide direction by index; routes not listed here, such as business_help, give
    // indexOf -1.
    val routes = listOf("dashboard", "data", "hotels", "profile")
    // Walks the destination and its parent graphs for the first one with a route; before any entry
    // exists it falls back to "dashboard", matching the start destination.
    val currentRoute = currentDestination?.hierarchy?.firstOrNull { it.route != null }?.route ?: "dashboard"
    // 0 yields fade-only transitions and holds only before the first tab tap; afterwards it stays
    // 1 or -1 until the next tap, so popping a secondary screen reuses the last tab direction.
    var slideDirection by remember { mutableIntStateOf(0) }

    // Routes here must match both the routes list and the composable destinations below.
    val navItems = listOf(
        BottomNavConfig.NavItem(
            route = "dashboard",
            label = "看板",
            icon = Icons.Outlined.Dashboard,
            selectedIcon = Icons.Filled.Dashboard
        ),
        BottomNavConfig.NavItem(
            route = "data",
            label = "数据",
            icon = Icons.Outlined.Analytics,
            selectedIcon = Icons.Filled.Analytics
        ),
        BottomNavConfig.NavItem(
            route = "hotels",
            label = "酒店",
            icon = Icons.Outlined.Business,
            selectedIcon = Icons.Filled.Business
        ),
        BottomNavConfig.NavItem(
            route = "profile",
            label = "我的",
            icon = Icons.Outlined.Person,
            selectedIcon = Icons.Filled.Person
        )
    )

    // Direction example: dashboard (0) to hotels (2) sets 1; profile (3) to data (1) sets -1;
    // tapping the current tab sets -1 because equal indexes are not greater; from
    // business_settings (-1) any tab sets 1.
    Scaffold(
        bottomBar = {
            BottomNavBar(
                tabs = navItems,
                currentRoute = currentRoute,
                onTabSelected = { route ->
                    val fromIndex = routes.indexOf(currentRoute)
                    val toIndex = routes.indexOf(route)
                    slideDirection = if (toIndex > fromIndex) 1 else -1
                    navController.navigate(route) {
                        // Clears everything above the start destination so repeated tab taps don't
                        // grow the back stack.
                        popUpTo(navController.graph.findStartDestination().id) {
                            // Keeps the popped entries' state so a later restoreState can bring it
                            // back.
                            saveState = true
                        }
                        // Prevents a second copy when the target is already on top.
                        launchSingleTop = true
                        // Restores any state previously saved for the target tab.
                        restoreState = true
                    }
                }
            )
        },
        containerColor = BackgroundLight
    ) { paddingValues ->
        NavHost(
            navController = navController,
            startDestination = "dashboard",
            modifier = Modifier.padding(paddingValues),
            enterTransition = {
                when {
                    // Forward: the full-width offset makes the new screen enter from the right;
                    // enter runs 400 ms against the 350 ms exit.
                    slideDirection > 0 -> fadeIn(animationSpec = tween(400)) +
                        slideInHorizontally(animationSpec = tween(400)) { it }
                    // Backward: negative offset enters from the left.
                    slideDirection < 0 -> fadeIn(animationSpec = tween(400)) +
                        slideInHorizontally(animationSpec = tween(400)) { -it }
                    else -> fadeIn(animationSpec = tween(400))
                }
            },
            exitTransition = {
                when {
                    // Forward: old screen leaves to the left, opposite the entering side.
                    slideDirection > 0 -> fadeOut(animationSpec = tween(350)) +
                        slideOutHorizontally(animationSpec = tween(350)) { -it }
                    slideDirection < 0 -> fadeOut(animationSpec = tween(350)) +
                        slideOutHorizontally(animationSpec = tween(350)) { it }
                    else -> fadeOut(animationSpec = tween(350))
                }
            },
            popEnterTransition = {
                when {
                    // Pop transitions mirror the push ones for the same sign, so with direction 1
                    // a popped-to screen comes in from the left.
                    slideDirection > 0 -> fadeIn(animationSpec = tween(400)) +
                        slideInHorizontally(animationSpec = tween(400)) { -it }
                    slideDirection < 0 -> fadeIn(animationSpec = tween(400)) +
                        slideInHorizontally(animationSpec = tween(400)) { it }
                    else -> fadeIn(animationSpec = tween(400))
                }
            },
            popExitTransition = {
                when {
                    // With direction 1 the popped screen leaves to the right.
                    slideDirection > 0 -> fadeOut(animationSpec = tween(350)) +
                        slideOutHorizontally(animationSpec = tween(350)) { it }
                    slideDirection < 0 -> fadeOut(animationSpec = tween(350)) +
                        slideOutHorizontally(animationSpec = tween(350)) { -it }
                    else -> fadeOut(animationSpec = tween(350))
                }
            }
        ) {
            composable("dashboard") {
                BusinessDashboardScreen()
            }
            composable("data") {
                BusinessDataScreen()
            }
            composable("hotels") {
                BusinessHotelsScreen()
            }
            composable("profile") {
                // Settings, help and about are pushed on top of the profile tab rather than
                // switching tabs.
                BusinessProfileScreen(
                    onLogout = onLogout,
                    onSettingsClick = { navController.navigate("business_settings") },
                    onHelpClick = { navController.navigate("business_help") },
                    onAboutClick = { navController.navigate("business_about") }
                )
            }
            // Each secondary screen returns by popping itself off the back stack.
            composable("business_help") {
                HelpFeedbackScreen(
                    onBack = { navController.popBackStack() }
                )
            }
            composable("business_about") {
                AboutScreen(
                    onBack = { navController.popBackStack() }
                )
            }
            // The !! throws if this route opens while appPreferences is still its default null.
            composable("business_settings") {
                SettingsScreen(
                    appPreferences = appPreferences!!,
                    onBack = { navController.popBackStack() }
                )
            }
        }
    }
}
