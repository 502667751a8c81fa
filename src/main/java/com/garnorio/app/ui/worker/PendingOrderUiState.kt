/*
 * Immutable snapshot of the pending-order screen: loaded orders, loading and error flags, and the
 * state of one in-progress grab.
 */
package com.garnorio.app.ui.worker

import com.garnorio.app.domain.model.GrabOutcome
import com.garnorio.app.domain.model.TaskOrder

data class PendingOrderUiState(
    val isLoading: Boolean = false,
    val orders: List<TaskOrder> = emptyList(),
    val grabResult: GrabOutcome? = null,
    val grabError: String? = null,
    val grabbingOrderNo: String? = null,
    val error: String? = null
)
