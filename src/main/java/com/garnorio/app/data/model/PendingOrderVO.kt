/*
 * Holds one pending order as plain values: its status and display text, room and guest details,
 * bag code, package and amount, the dirty and clean locker numbers and cells, step timestamps, and
 * its grab state with the actions and permission flags offered for it.
 */
package com.garnorio.app.data.model

/**
 * Every property has a default, so an instance can be built with no arguments: required strings
 * start empty, optional fields null, amount 0.0, lists empty and flags false. Being a data class,
 * two instances are equal only when every property matches.
 */
data class PendingOrderVO(
    val id: String = "",
    val orderId: String = "",
    val status: String = "",
    val statusText: String = "",
    val roomNo: String = "",
    val guestName: String? = null,
    val guestPhoneMasked: String? = null,
    val bagCode: String? = null,
    val packageName: String = "",
    val amount: Double = 0.0,
    val dirtyLockerNo: String? = null,
    val cleanLockerNo: String? = null,
    val dirtyCellId: Long? = null,
    val cleanCellId: Long? = null,
    val createdAt: String = "",
    val dirtyTime: String? = null,
    val staffPickTime: String? = null,
    val cleanFinishTime: String? = null,
    val cleanStoreTime: String? = null,
    val availableLockerActions: List<String> = emptyList(),
    val grabStatus: String = "",
    val grabStatusText: String = "",
    val grabStaffId: Long? = null,
    val grabStaffName: String? = null,
    val grabAt: String? = null,
    val canGrab: Boolean = false,
    val canCancelGrab: Boolean = false,
    val canOpenDirtyLocker: Boolean = false
)
