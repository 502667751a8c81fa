/*
 * Navigates to the order detail route, putting the given order id in the path.
 */
package com.garnorio.app.ui.staff

import androidx.navigation.NavHostController

internal class StaffHomeOrderNavigation(
    private val navController: NavHostController
) : Function1<Long, Unit> {
    override fun invoke(orderId: Long) {
        navController.navigate("staff_order_detail/$orderId")
    }
}
