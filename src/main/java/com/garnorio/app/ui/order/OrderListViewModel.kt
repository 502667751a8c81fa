package com.garnorio.app.ui.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnorio.app.domain.model.TaskOrder
import com.garnorio.app.domain.repository.StaffRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

data class OrderListUiState(
    val isLoading: Boolean = false,
    val orders: List<TaskOrder> = emptyList(),
    val error: String? = null
)

/**
 * 客户订单列表：本酒店已接单的订单（全部状态）。
 */
class OrderListViewModel @Inject constructor(
    private val staffRepository: StaffRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(OrderListUiState())
    val uiState: StateFlow<OrderListUiState> = _uiState.asStateFlow()

    fun loadOrders() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            staffRepository.getOrderList(null, 1, 100)
                .onSuccess { orders -> _uiState.update { it.copy(isLoading = false, orders = orders) } }
                .onFailure { e -> _uiState.update { it.copy(isLoading = false, error = e.message ?: "加载失败") } }
        }
    }
}
