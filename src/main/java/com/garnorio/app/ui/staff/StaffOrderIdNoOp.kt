/*
 * An order-id callback that ignores its argument and does nothing.
 */
package com.garnorio.app.ui.staff

internal object StaffOrderIdNoOp : Function1<Long, Unit> {
    override fun invoke(orderId: Long) {}
}
