package com.garnorio.app.ui.order.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnorio.app.domain.model.TaskOrder
import com.garnorio.app.domain.repository.StaffRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

data class OrderDetailUiState(
    val order: TaskOrder? = null,
    val isLoading: Boolean = false,
    val error: String? = null
)

/**
 * 订单详情 ViewModel：按订单 ID 加载一个订单
 */
@HiltViewModel
class OrderDetailViewModel @Inject constructor(
    private val staffRepository: StaffRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(OrderDetailUiState())
    val uiState: StateFlow<OrderDetailUiState> = _uiState.asStateFlow()

    fun loadOrder(orderId: Long) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            staffRepository.getOrderDetail(orderId.toString())
                .onSuccess { _uiState.value = OrderDetailUiState(order = it) }
                .onFailure { _uiState.value = OrderDetailUiState(error = it.message ?: "获取订单详情失败") }
        }
    }
}
