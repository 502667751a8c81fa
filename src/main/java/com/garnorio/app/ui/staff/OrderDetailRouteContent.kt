/*
 * Draws the order detail screen for its route. It reads the orderId string argument from the
 * back-stack entry, parses it as a Long, and passes it on with a back callback that pops the
 * controller.
 */
package com.garnorio.app.ui.staff

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.garnorio.app.ui.order.detail.OrderDetailScreen

internal class OrderDetailRouteContent(
    private val navController: NavHostController
) {
    /**
     * For example, an orderId argument of "42" opens order 42.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Nothing is shown when the orderId argument is missing or not a number
        backStackEntry.arguments?.getString("orderId")?.toLongOrNull()?.let { orderId ->
            OrderDetailScreen(
                orderId = orderId,
                onBack = PopBackStackFromOrderDetailAction(navController)
            )
        }
    }
}
