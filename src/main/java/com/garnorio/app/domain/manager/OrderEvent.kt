/*
 * Refresh signals for the my-orders and grab-orders lists, sent through OrderEventManager.
 */
package com.garnorio.app.domain.manager

sealed class OrderEvent {
    object RefreshMyOrders : OrderEvent()
    object RefreshGrabOrders : OrderEvent()
}
