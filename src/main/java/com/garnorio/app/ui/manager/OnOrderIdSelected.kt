/*
 * Order-click handler that receives an order id and returns without acting on it.
 */
package com.garnorio.app.ui.manager

internal object OnOrderIdSelected : (Long) -> Unit {
    override fun invoke(id: Long) { }
}
