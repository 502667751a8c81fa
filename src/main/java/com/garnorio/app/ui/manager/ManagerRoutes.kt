/*
 * The route pattern and its builder must share the same prefix: orderDetail(42) yields
 * "manager_order_detail/42".
 */
package com.garnorio.app.ui.manager

/** 店长端带参数的路由。 */
object ManagerRoutes {
    const val ORDER_DETAIL = "manager_order_detail/{orderId}"

    fun orderDetail(orderId: Long) = "manager_order_detail/$orderId"
}
