package com.garnorio.app.ui.frontdesk

import androidx.navigation.NavHostController

internal class OpenOrderDetailAction(
    private val navController: NavHostController,
) : (Long) -> Unit {
    override fun invoke(orderId: Long) {
        // The id becomes the "orderId" path segment that OrderDetailDestination parses back.
        navController.navigate("frontdesk_order_detail/$orderId")
    }
}
