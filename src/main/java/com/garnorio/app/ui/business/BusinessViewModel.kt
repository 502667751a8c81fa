/*
 * Loads order statistics from the repository into one StateFlow of BusinessUiState that the UI
 * observes. loadStatistics marks loading and clears any old error, then either stores the
 * statistics or records the failure message, using a fixed fallback text when the exception has
 * none. clearError lets the UI dismiss an error it has shown.
 */
package com.garnorio.app.ui.business

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnorio.app.domain.repository.BusinessRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BusinessViewModel @Inject constructor(private val repository: BusinessRepository) : ViewModel() {

    private val _uiState = MutableStateFlow(BusinessUiState())
    val uiState: StateFlow<BusinessUiState> = _uiState

    fun loadStatistics() {
        viewModelScope.launch {
            // Statistics from an earlier load are kept while loading and after a failure.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            repository.getOrderStatistics()
                .onSuccess { stats ->
                    _uiState.update { it.copy(isLoading = false, statistics = stats) }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(isLoading = false, errorMessage = e.message ?: "加载失败") }
                }
        }
    }

    fun clearError() = _uiState.update { it.copy(errorMessage = null) }
}
