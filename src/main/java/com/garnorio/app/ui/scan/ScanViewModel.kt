/*
 * Turns a scanned bag barcode into a staff locker-open request and exposes progress and outcome as
 * uiState. onBarcodeScanned normalizes the code and drops quick repeats. A coroutine then calls
 * scanResolve and then openLockerByBagCode, which writes the final state. The clear methods reset
 * the error or result after the screen shows them.
 */
package com.garnorio.app.ui.scan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnorio.app.domain.repository.StaffRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ScanViewModel @Inject constructor(
    private val staffRepository: StaffRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ScanUiState())
    val uiState: StateFlow<ScanUiState> = _uiState.asStateFlow()

    // 防重复扫码：记录上次扫码内容和时间
    private var lastScannedCode: String? = null
    private var lastScanTime: Long = 0

    /**
     * 收到条码扫描结果
     */
    fun onBarcodeScanned(bagCode: String) {
        // 标准化：左侧补0至8位
        val normalizedBagCode = bagCode.padStart(8, '0')

        // 防重复检测：2秒内的相同条码视为重复
        val now = System.currentTimeMillis()
        // A different code, or the same code 2000 ms or more later, passes.
        if (normalizedBagCode == lastScannedCode && now - lastScanTime < 2000L) {
            // 重复扫码，忽略
            return
        }

        // Recorded before the request runs, so a failed open still suppresses the same code for
        // two seconds.
        lastScannedCode = normalizedBagCode
        lastScanTime = now

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, openLockerResult = null, error = null) }
            // 无论解析成功与否都直接开柜
            staffRepository.scanResolve(normalizedBagCode)
                .onSuccess { openLockerByBagCode(normalizedBagCode) }
                .onFailure { openLockerByBagCode(normalizedBagCode) }
        }
    }

    private suspend fun openLockerByBagCode(bagCode: String) {
        val result = staffRepository.openLocker(
            orderId = 0,
            pickupCode = bagCode,
            openMode = "staff_scan",
            cabinetId = null,
            cellId = null
        )
        // Success stores the result and code; failure sets only error, leaving scanResult at its
        // previous value.
        result.onSuccess { res ->
            _uiState.update { it.copy(isLoading = false, scanResult = bagCode, openLockerResult = res) }
        }.onFailure { e ->
            _uiState.update { it.copy(isLoading = false, error = e.message ?: "开柜失败，请重试") }
        }
    }

    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    fun clearOpenLockerResult() {
        _uiState.update { it.copy(openLockerResult = null) }
    }
}

private inline fun <T> MutableStateFlow<T>.update(
    function: (T) -> T,
) {
    value = function(value)
}
