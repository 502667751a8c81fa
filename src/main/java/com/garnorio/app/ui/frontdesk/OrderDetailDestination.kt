/*
 * Shows the detail screen for the order named by the route's orderId argument, with back popping
 * the navigation stack.
 */
package com.garnorio.app.ui.frontdesk

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.order.detail.OrderDetailScreen

internal class OrderDetailDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // If the argument is absent or not a whole number, say "12a", the chain yields null and
        // nothing is drawn; "42" shows order 42.
        backStackEntry.arguments?.getString("orderId")?.toLongOrNull()?.let { orderId ->
            OrderDetailScreen(
                orderId = orderId,
                onBack = { navController.popBackStack() },
            )
        }
    }
}
