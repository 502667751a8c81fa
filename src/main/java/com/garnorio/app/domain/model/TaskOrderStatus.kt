/*
 * Order statuses with integer codes 0 to 8, resolved from a number or a status word by the
 * companion helpers.
 */
package com.garnorio.app.domain.model

enum class TaskOrderStatus(val value: Int, val displayName: String) {
    PENDING_GRAB(0, "待接单"),
    ASSIGNED(1, "已接单"),
    PICKING_UP(2, "取衣中"),
    WASHING(3, "清洗中"),
    DELIVERING(4, "送衣中"),
    PENDING_DEPOSIT(5, "待存衣"),
    COMPLETED(6, "已完成"),
    CANCELLED(7, "已取消"),
    TRANSFERRED(8, "已转单");

    companion object {
        /**
         * Looks up by integer code, e.g. 6 gives COMPLETED, while 9 or -1 falls back to
         * PENDING_GRAB.
         */
        fun fromValue(value: Int): TaskOrderStatus {
            return entries.find { it.value == value } ?: PENDING_GRAB
        }

        /**
         * Lowercases first, so "WASHED" gives DELIVERING; the words differ from the constant
         * names, e.g. "stored" gives PENDING_GRAB.
         */
        fun fromString(value: String): TaskOrderStatus {
            return when (value.lowercase()) {
                "stored" -> PENDING_GRAB
                "grabbed" -> ASSIGNED
                "picked" -> PICKING_UP
                "washing" -> WASHING
                "washed" -> DELIVERING
                "stored_clean" -> PENDING_DEPOSIT
                "completed" -> COMPLETED
                "cancelled" -> CANCELLED
                else -> PENDING_GRAB
            }
        }
    }
}
