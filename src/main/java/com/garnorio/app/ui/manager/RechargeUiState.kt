/*
 * Immutable recharge screen snapshot; starts idle with no amount, transaction or message.
 */
package com.garnorio.app.ui.manager

data class RechargeUiState(
    val payState: PayState = PayState.Idle,
    val amount: Double? = null,
    val transactionId: String? = null,
    val message: String? = null,
)
