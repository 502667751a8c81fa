/*
 * Names the order whose locker a worker opens; lockerType defaults to pickup.
 */
package com.garnorio.app.data.model

data class WorkerOpenLockerReq(
    val orderId: Long,
    val lockerType: String = "pickup"
)
