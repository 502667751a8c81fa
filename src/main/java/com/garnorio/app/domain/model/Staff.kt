/*
 * Staff record with required id, name, phone and role, plus nullable details that default to null.
 */
package com.garnorio.app.domain.model

data class Staff(
    val staffId: Long,
    val name: String,
    val phone: String,
    val role: StaffRole,
    val avatar: String? = null,
    val hotelId: Long? = null,
    val hotelName: String? = null,
    val regionId: Long? = null,
    val regionName: String? = null
) {
    /**
     * Each flag compares the single role with a different entry, so exactly one of the five is
     * true.
     */
    val isWorker: Boolean get() = role == StaffRole.WORKER
    val isFrontDesk: Boolean get() = role == StaffRole.FRONT_DESK
    val isManager: Boolean get() = role == StaffRole.MANAGER
    val isBusiness: Boolean get() = role == StaffRole.BUSINESS
    val isRegionAgent: Boolean get() = role == StaffRole.REGION_AGENT
}
