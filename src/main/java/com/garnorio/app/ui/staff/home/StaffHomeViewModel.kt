/*
 * Keeps the state of the staff screen that lists pending orders in a StateFlow for the UI to
 * observe. Every change copies the current value of that state. On creation it loads the first
 * page of pending orders, then reloads whenever the order event stream sends RefreshGrabOrders.
 * grabOrder sends a grab request and turns the outcome into the grabSuccess, grabTaken or error
 * fields, reloading the list after SUCCESS, ALREADY_GRABBED or an exception. Those fields stay set
 * until clearGrabResult or clearGrabTaken resets them.
 */
package com.garnorio.app.ui.staff.home

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnorio.app.domain.manager.OrderEvent
import com.garnorio.app.domain.manager.OrderEventManager
import com.garnorio.app.domain.repository.StaffRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StaffHomeViewModel @Inject constructor(
    private val staffRepository: StaffRepository,
    private val orderEventManager: OrderEventManager,
) : ViewModel() {

    private val _uiState = MutableStateFlow(StaffHomeUiState())
    val uiState: StateFlow<StaffHomeUiState> = _uiState.asStateFlow()
    // 新的加载取消还在进行的旧加载，旧列表不会盖住新列表
    private var loadJob: Job? = null

    init {
        loadOrders()

        // 监听订单事件，自动刷新列表
        viewModelScope.launch {
            // The collector runs until viewModelScope is cancelled. Each event goes through
            // loadOrders, so a quick burst of events leaves only the last load's result in the
            // state.
            orderEventManager.events.collect { event ->
                when (event) {
                    is OrderEvent.RefreshGrabOrders -> {
                        Log.d("StaffHomeVM", "Received RefreshGrabOrders event, refreshing...")
                        loadOrders()
                    }
                    // 我的订单刷新与抢单大厅无关
                    is OrderEvent.RefreshMyOrders -> Unit
                }
            }
        }
    }

    fun loadOrders() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            Log.d("StaffHomeVM", "loadOrders() called")
            // Always page 1 with size 20, so pendingCount counts this page, not every pending
            // order.
            staffRepository.getPendingOrders(1, 20)
                .onSuccess { orders ->
                    Log.d("StaffHomeVM", "loadOrders() success, orders=${orders.size}")
                    // Copy from the value read now, not from an earlier snapshot, so grab flags
                    // set while the request ran are kept. error is not cleared here, so an
                    // earlier error outlives a successful reload.
                    _uiState.value = _uiState.value.copy(
                        orders = orders,
                        isLoading = false,
                        pendingCount = orders.size,
                    )
                }
                .onFailure { exception ->
                    Log.e("StaffHomeVM", "loadOrders() failed: ${exception.message}", exception)
                    // orders is left as it was, so the list from the last successful load stays in
                    // the state next to the error.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = exception.message,
                    )
                }
        }
    }

    fun grabOrder(orderNo: String) {
        viewModelScope.launch {
            // These are single fields, so a second grab started before the first finishes replaces
            // grabbingOrderNo, and whichever request finishes first clears both.
            _uiState.value = _uiState.value.copy(isGrabbing = true, grabbingOrderNo = orderNo)
            staffRepository.grabOrder(orderNo)
                .onSuccess { outcome ->
                    when (outcome) {
                        com.garnorio.app.domain.model.GrabOutcome.SUCCESS -> {
                            // loadOrders only launches its coroutine and returns, so the flags
                            // below are written before the reload's result arrives. That result is
                            // copied from the state read at that moment, so grabSuccess stays
                            // true.
                            loadOrders()
                            _uiState.value = _uiState.value.copy(
                                isGrabbing = false,
                                grabbingOrderNo = null,
                                grabSuccess = true,
                            )
                        }
                        // grabTaken keeps this order number until clearGrabTaken is called.
                        com.garnorio.app.domain.model.GrabOutcome.ALREADY_GRABBED -> {
                            loadOrders()
                            _uiState.value = _uiState.value.copy(
                                isGrabbing = false,
                                grabbingOrderNo = null,
                                grabTaken = orderNo,
                            )
                        }
                        // No reload on this path, so the list is left as it was.
                        com.garnorio.app.domain.model.GrabOutcome.FAILED -> {
                            _uiState.value = _uiState.value.copy(
                                isGrabbing = false,
                                grabbingOrderNo = null,
                                error = "抢单失败",
                            )
                        }
                    }
                }
                .onFailure { exception ->
                    loadOrders() // 其他异常也刷新
                    // If the exception has no message, error is set to null here.
                    _uiState.value = _uiState.value.copy(
                        isGrabbing = false,
                        grabbingOrderNo = null,
                        error = exception.message,
                    )
                }
        }
    }

    fun refresh() {
        loadOrders()
    }

    fun clearGrabResult() {
        // Also clears error left by a failed loadOrders, not only grab errors.
        _uiState.value = _uiState.value.copy(grabSuccess = false, error = null)
    }

    /**
     * Resets only grabTaken; grabSuccess and error are reset by clearGrabResult.
     */
    fun clearGrabTaken() {
        _uiState.value = _uiState.value.copy(grabTaken = null)
    }
}
