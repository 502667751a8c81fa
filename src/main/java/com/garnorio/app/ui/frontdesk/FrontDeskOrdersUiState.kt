/*
 * Screen state for the pending orders list; confirmingOrderId and confirmResult stay null when no
 * confirmation is active.
 */
package com.garnorio.app.ui.frontdesk

import com.garnorio.app.data.model.FrontOrderVO

data class FrontDeskOrdersUiState(
    val orders: List<FrontOrderVO> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    /** 正在确认押金的订单ID */
    val confirmingOrderId: Long? = null,
    /** 确认结果 */
    val confirmResult: String? = null
)
