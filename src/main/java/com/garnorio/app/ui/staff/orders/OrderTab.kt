/*
 * Tabs that pair a display label with an order status code; ALL uses -1.
 */
package com.garnorio.app.ui.staff.orders

enum class OrderTab(val label: String, val status: Int) {
    ALL("全部", -1),
    DIRTY("待取脏衣", 1),
    WASHING("洗涤中", 2),
    STORE_CLEAN("待存净衣", 3),
    CLEAN("待取净衣", 4),
    COMPLETED("已完成", 5)
}
