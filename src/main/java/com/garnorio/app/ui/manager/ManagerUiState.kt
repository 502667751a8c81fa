/*
 * Immutable snapshot of the manager screen: a loading flag, an optional account and report,
 * consumption and recharge lists, two integer totals and an optional error; the defaults give an
 * empty, idle state.
 */
package com.garnorio.app.ui.manager

import com.garnorio.app.domain.repository.RechargeRecord

data class ManagerUiState(
    val isLoading: Boolean = false,
    val accountInfo: AccountInfo? = null,
    val report: FinancialReport? = null,
    val consumptions: List<ConsumptionRecord> = emptyList(),
    val recharges: List<RechargeRecord> = emptyList(),
    val rechargeTotal: Int = 0,
    val totalCount: Int = 0,
    val errorMessage: String? = null
)
