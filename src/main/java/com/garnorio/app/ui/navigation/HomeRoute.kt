/*
 * Connects the home screen's callbacks to navigation. Each feature callback pushes its own route
 * onto the back stack, while logout replaces the entire stack with the login route.
 */
package com.garnorio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.garnorio.app.ui.home.HomeScreen

@Composable
internal fun HomeRoute(navController: NavHostController) {
    HomeScreen(
        onNavigateToScan = { navController.navigate(Screen.Scan.route) },
        onNavigateToPendingOrders = { navController.navigate(Screen.PendingOrders.route) },
        onNavigateToMyTasks = { navController.navigate(Screen.MyTasks.route) },
        onNavigateToOrderList = { navController.navigate(Screen.OrderList.route) },
        onNavigateToMessages = { navController.navigate(Screen.Messages.route) },
        onNavigateToUnassigned = { navController.navigate(Screen.UnassignedOrders.route) },
        onNavigateToPermission = { navController.navigate(Screen.PermissionOpen.route) },
        onNavigateToHotelManager = { navController.navigate(Screen.HotelManager.route) },
        onLogout = {
            // Clear the whole back stack before returning to login
            navController.navigate(Screen.Login.route) {
                // Using 0 as the target reaches the root of the graph, and inclusive removes that
                // root too, so no earlier screen remains for back to return to.
                popUpTo(0) { inclusive = true }
            }
        }
    )
}
