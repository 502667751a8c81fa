/*
 * Shows the staff area as three tabs chosen from a bottom bar, with a navigation host above the
 * bar that shows the chosen tab's page under a 48 dp coloured strip. Taps update the highlighted
 * route and the slide direction before navigating. The NavHost transition lambdas read that
 * direction when the change animates. An effect keyed on the back stack keeps the highlight in
 * step when a tab is reached by navigation instead of by a tap.
 */
package com.garnorio.app.ui.staff

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.garnorio.app.ui.components.BottomNavBar
import com.garnorio.app.ui.navigation.BottomNavConfig
import com.garnorio.app.ui.theme.BackgroundLight
import com.garnorio.app.ui.theme.GarnorioPrimary
import com.garnorio.app.util.AppPreferences

/**
 * onLogout and appPreferences are passed on to StaffMainNavHost, which builds the destinations.
 * The bar and transitions only use local state.
 */
@Composable
fun StaffMainScreen(
    onLogout: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
    appPreferences: AppPreferences
) {
    // One controller is shared by the bar's tap handler, the back-stack effect and the NavHost, so
    // all three see the same back stack.
    val navController = rememberNavController()
    // The order here sets each tab's index for the slide direction. For example, staff_home (0) to
    // staff_profile (2) gives 1. A route missing from the list gets index -1, so leaving it always
    // counts as moving right.
    val tabRoutes = listOf("staff_home", "staff_orders", "staff_profile")
    // Kept apart from the back stack so the bar highlights a tapped tab at once. Because it uses
    // remember, not rememberSaveable, it resets to staff_home if the composition is recreated.
    var selectedRoute by remember { mutableStateOf("staff_home") }
    // Never reset after a tap. A later change that comes from the back-stack effect rather than a
    // tap animates with the last tapped direction.
    var slideDirection by remember { mutableIntStateOf(0) } // 0=无特定方向, 正数=切换到右侧Tab, 负数=切换到左侧Tab

    // A tab opened by navigation rather than a tap (a grab opens 我的订单) also selects its tab.
    val backStackRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    // A null route never matches this list of non-null routes, so the !! only runs on a real tab
    // route. Non-tab destinations leave the highlight unchanged.
    LaunchedEffect(backStackRoute) { if (backStackRoute in tabRoutes) selectedRoute = backStackRoute!! }

    // The Scaffold's inner padding keeps the NavHost content from being drawn under the bottom
    // bar.
    Scaffold(
        bottomBar = {
            BottomNavBar(
                tabs = BottomNavConfig.staffTabs,
                currentRoute = selectedRoute,
                onTabSelected = { route ->
                    // 判断滑动方向：新旧tab索引比较
                    val oldIdx = tabRoutes.indexOf(selectedRoute)
                    val newIdx = tabRoutes.indexOf(route)
                    slideDirection = if (newIdx > oldIdx) 1 else if (newIdx < oldIdx) -1 else 0
                    selectedRoute = route
                    navController.navigate(route) {
                        // Pops back to the start destination while saving the leaving tab's state,
                        // so the back stack holds at most the start page plus one tab.
                        popUpTo(navController.graph.startDestinationId) { saveState = true }
                        // Tapping the current tab does not push a copy; its direction is computed
                        // as 0.
                        launchSingleTop = true
                        // Brings back the state saved when this tab was last left.
                        restoreState = true
                    }
                }
            )
        },
        containerColor = BackgroundLight
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            // 状态栏背景
            Surface(modifier = Modifier.fillMaxWidth().height(48.dp), color = GarnorioPrimary) {}

            // Tab切换使用水平滑动方向的transition
            // 右滑(向索引更高的Tab) → 新页面从右侧滑入（向左推）
            // 左滑(向索引更低的Tab) → 新页面从左侧滑入（向右推）
            NavHost(
                navController = navController,
                startDestination = "staff_home",
                enterTransition = {
                    if (slideDirection > 0) androidx.compose.animation.slideInHorizontally(initialOffsetX = { it }) + androidx.compose.animation.fadeIn()
                    else if (slideDirection < 0) androidx.compose.animation.slideInHorizontally(initialOffsetX = { -it }) + androidx.compose.animation.fadeIn()
                    else androidx.compose.animation.slideInHorizontally(initialOffsetX = { it }) + androidx.compose.animation.fadeIn()
                },
                exitTransition = {
                    if (slideDirection > 0) androidx.compose.animation.slideOutHorizontally(targetOffsetX = { -it / 2 }) + androidx.compose.animation.fadeOut()
                    else if (slideDirection < 0) androidx.compose.animation.slideOutHorizontally(targetOffsetX = { it / 2 }) + androidx.compose.animation.fadeOut()
                    else androidx.compose.animation.slideOutHorizontally(targetOffsetX = { -it / 2 }) + androidx.compose.animation.fadeOut()
                },
                popEnterTransition = {
                    if (slideDirection < 0) androidx.compose.animation.slideInHorizontally(initialOffsetX = { -it }) + androidx.compose.animation.fadeIn()
                    else if (slideDirection > 0) androidx.compose.animation.slideInHorizontally(initialOffsetX = { it }) + androidx.compose.animation.fadeIn()
                    else androidx.compose.animation.slideInHorizontally(initialOffsetX = { -it / 2 }) + androidx.compose.animation.fadeIn()
                },
                popExitTransition = {
                    if (slideDirection < 0) androidx.compose.animation.slideOutHorizontally(targetOffsetX = { it / 2 }) + androidx.compose.animation.fadeOut()
                    else if (slideDirection > 0) androidx.compose.animation.slideOutHorizontally(targetOffsetX = { -it / 2 }) + androidx.compose.animation.fadeOut()
                    else androidx.compose.animation.slideOutHorizontally(targetOffsetX = { it / 2 }) + androidx.compose.animation.fadeOut()
                },
                builder = StaffMainNavHost(navController, onLogout, appPreferences)
            )
        }
    }
}
