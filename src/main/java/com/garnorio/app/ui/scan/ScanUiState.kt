/*
 * Immutable screen state for scanning: loading flag, scanned code, open result, error message.
 */
package com.garnorio.app.ui.scan

import com.garnorio.app.domain.model.OpenLockerResult

data class ScanUiState(
    val isLoading: Boolean = false,
    val scanResult: String? = null,
    val openLockerResult: OpenLockerResult? = null,
    val error: String? = null
)
