/*
 * Holds the display state for the staff home screen as vals. Every field has a default, so
 * StaffHomeUiState() gives an empty, idle screen with no error.
 */
package com.garnorio.app.ui.staff.home

import com.garnorio.app.domain.model.TaskOrder

data class StaffHomeUiState(
    val orders: List<TaskOrder> = emptyList(),
    val isLoading: Boolean = false,
    val isGrabbing: Boolean = false,
    val grabbingOrderNo: String? = null,
    val grabTaken: String? = null,
    val pendingCount: Int = 0,
    val todayCount: Int = 0,
    val todayIncome: Double = 0.0,
    val todayScore: Double = 0.0,
    val grabSuccess: Boolean = false,
    val error: String? = null,
)
