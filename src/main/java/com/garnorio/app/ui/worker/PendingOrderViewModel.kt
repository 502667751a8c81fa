/*
 * Keeps the pending-order screen state in a StateFlow that loads from StaffRepository on creation
 * and whenever OrderEventManager emits RefreshGrabOrders. grabOrder marks one order as in
 * progress. On SUCCESS it removes that order locally and emits RefreshMyOrders, and on
 * ALREADY_GRABBED it reloads the list. A failure is stored as FAILED with its message. Every state
 * change goes through the file-private update helper, which replaces the whole value with a copy.
 */
package com.garnorio.app.ui.worker

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnorio.app.domain.manager.OrderEvent
import com.garnorio.app.domain.manager.OrderEventManager
import com.garnorio.app.domain.model.GrabOutcome
import com.garnorio.app.domain.repository.StaffRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PendingOrderViewModel @Inject constructor(
    private val staffRepository: StaffRepository,
    private val orderEventManager: OrderEventManager
) : ViewModel() {

    /**
     * Only this class writes the state; the UI observes the read-only view below.
     */
    private val _uiState = MutableStateFlow(PendingOrderUiState())
    val uiState: StateFlow<PendingOrderUiState> = _uiState.asStateFlow()

    init {
        refresh()
        // 监听订单事件，收到通知后自动刷新
        viewModelScope.launch {
            // Collects for the ViewModel's lifetime and stops when viewModelScope is cancelled;
            // only RefreshGrabOrders triggers a reload.
            orderEventManager.events.collect { event ->
                when (event) {
                    is OrderEvent.RefreshGrabOrders -> {
                        refresh()
                    }
                    else -> {
                        // Ignore other events
                    }
                }
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            Log.d("PendingVM", "refresh() called")
            // Clears the previous error but keeps the current orders, so the list stays visible
            // while loading.
            _uiState.update { it.copy(isLoading = true, error = null) }
            staffRepository.getPendingOrders()
                .onSuccess { orders ->
                    Log.d("PendingVM", "refresh() success orders=${orders.size}")
                    _uiState.update { it.copy(orders = orders, isLoading = false, error = null) }
                }
                .onFailure { e ->
                    Log.e("PendingVM", "refresh() failed", e)
                    // Orders keep their last loaded value; error may be null if the exception has
                    // no message.
                    _uiState.update { it.copy(error = e.message, isLoading = false) }
                }
        }
    }

    fun grabOrder(orderNo: String) {
        viewModelScope.launch {
            // Resets the previous outcome and error so the UI does not show a stale result;
            // grabbingOrderNo lets it mark the busy order.
            _uiState.update { it.copy(grabbingOrderNo = orderNo, grabError = null, grabResult = null) }
            staffRepository.grabOrder(orderNo)
                .onSuccess { outcome ->
                    _uiState.update { it.copy(grabResult = outcome, grabbingOrderNo = null) }
                    when (outcome) {
                        GrabOutcome.SUCCESS -> {
                            // Drops the grabbed order without refetching; for example, orders A,
                            // B, C after grabbing B become A, C.
                            _uiState.update { state ->
                                state.copy(orders = state.orders.filter { it.orderNo != orderNo })
                            }
                            // Tells other listeners that the worker's own order list changed.
                            orderEventManager.emit(OrderEvent.RefreshMyOrders)
                        }
                        GrabOutcome.ALREADY_GRABBED -> {
                            // The local list is stale, so it is reloaded from the repository.
                            refresh()
                        }
                        else -> { }
                    }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(grabResult = GrabOutcome.FAILED, grabError = e.message, grabbingOrderNo = null) }
                }
        }
    }

    fun clearGrabResult() {
        // Only grabResult is reset; grabError and the other fields keep their values.
        _uiState.update { it.copy(grabResult = null) }
    }
}

/**
 * Reads value, applies the reducer, then writes the result, with no compare-and-set retry; the
 * calls here run in viewModelScope.
 */
private inline fun <T> MutableStateFlow<T>.update(reducer: (T) -> T) {
    value = reducer(value)
}
