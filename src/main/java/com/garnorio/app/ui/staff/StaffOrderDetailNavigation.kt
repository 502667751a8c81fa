/*
 * Navigates to the order detail route with the id in the path, like StaffHomeOrderNavigation.
 */
package com.garnorio.app.ui.staff

import androidx.navigation.NavHostController

internal class StaffOrderDetailNavigation(
    private val navController: NavHostController
) : Function1<Long, Unit> {
    override fun invoke(orderId: Long) {
        navController.navigate("staff_order_detail/$orderId")
    }
}
