/*
 * Loads the hotel's pending front-desk orders and confirms deposits, publishing each change as a
 * new FrontDeskOrdersUiState copy on a StateFlow. Construction reads the hotel id from shared
 * preferences and immediately starts a load. A confirm marks the order as in progress, calls
 * updateOrderStatus with status 1, drops the order locally on success, then reloads after two
 * seconds. clearConfirmResult removes the result message afterwards.
 */
package com.garnorio.app.ui.frontdesk

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garnorio.app.domain.repository.StaffRepository
import com.garnorio.app.util.FileLogger

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FrontDeskOrdersViewModel @Inject constructor(
    private val staffRepository: StaffRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Read only once at construction; a missing key yields -1, which loadOrders treats as having
     * no hotel.
     */
    private val hotelId: Long = context.getSharedPreferences("garnorio_prefs", Context.MODE_PRIVATE)
        .getLong("hotel_id", -1L)

    private val _uiState = MutableStateFlow(FrontDeskOrdersUiState())
    val uiState: StateFlow<FrontDeskOrdersUiState> = _uiState.asStateFlow()

    init {
        loadOrders()
    }

    fun loadOrders() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            // Zero and negative ids, including the -1 default, end the load with an error and skip
            // the repository call.
            if (hotelId <= 0) {
                _uiState.value = _uiState.value.copy(isLoading = false, error = "未获取到酒店ID")
                return@launch
            }
            staffRepository.getFrontPendingOrders(hotelId).fold(
                onSuccess = { orders ->
                    _uiState.value = _uiState.value.copy(orders = orders, isLoading = false)
                },
                onFailure = { e ->
                    FileLogger.e("FrontDeskOrdersViewModel.loadOrders failed", e)
                    _uiState.value = _uiState.value.copy(isLoading = false, error = e.message)
                }
            )
        }
    }

    fun confirmDeposit(orderId: Long) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(confirmingOrderId = orderId)
            // On success the order is filtered out of the current list and the result message is
            // set, then after 2000 ms loadOrders replaces the whole list. On failure the list is
            // kept and only the message changes.
            staffRepository.updateOrderStatus(orderId, 1).fold(
                onSuccess = {
                    // 从列表中移除已确认的订单
                    val updated = _uiState.value.orders.filter { it.id != orderId }
                    _uiState.value = _uiState.value.copy(
                        orders = updated,
                        confirmingOrderId = null,
                        confirmResult = "确认成功"
                    )
                    // 稍后重新加载订单列表
                    delay(2000)
                    loadOrders()
                },
                onFailure = { e ->
                    _uiState.value = _uiState.value.copy(
                        confirmingOrderId = null,
                        confirmResult = "确认失败: ${e.message}"
                    )
                }
            )
        }
    }

    fun clearConfirmResult() {
        _uiState.value = _uiState.value.copy(confirmResult = null)
    }
}
