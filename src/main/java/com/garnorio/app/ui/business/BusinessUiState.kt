/*
 * Immutable screen state for the business statistics view: loading flag, statistics, error.
 */
package com.garnorio.app.ui.business

import com.garnorio.app.domain.repository.BusinessStatistics

data class BusinessUiState(
    val isLoading: Boolean = false,
    val statistics: BusinessStatistics? = null,
    val errorMessage: String? = null
)
