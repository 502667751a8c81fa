/*
 * Supplies the pager's page count as the number of OrderTab entries.
 */
package com.garnorio.app.ui.staff.orders

internal object OrderTabPageCount : () -> Int {
    override fun invoke(): Int = OrderTab.entries.size
}
