/*
 * One grab-order log entry combined with details of its order. orderFinishedAt, guestName and
 * bagCode are nullable and may be missing.
 */
package com.garnorio.app.domain.model

data class GrabOrderRecord(
    val logId: Long,
    val orderId: Long,
    val orderNo: String,
    val hotelName: String,
    val roomNo: String,
    val packageName: String,
    val amount: Double,
    val orderStatus: Int,
    val orderStatusDesc: String,
    val grabTime: String,
    val orderCreatedAt: String,
    val orderFinishedAt: String?,
    val guestName: String?,
    val bagCode: String?
)
