/*
 * Feeds the profile screen a StateFlow built from AuthRepository's current staff stream, and hands
 * logout off to the same repository.
 */
package com.garnorio.app.ui.staff.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnorio.app.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class StaffProfileViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(StaffProfileUiState())
    val uiState: StateFlow<StaffProfileUiState> = _uiState.asStateFlow()

    /**
     * Collects for the ViewModel's lifetime; each emission replaces staff through copy, so any
     * later state fields survive.
     */
    init {
        viewModelScope.launch {
            authRepository.currentStaff().collect { staff ->
                _uiState.value = _uiState.value.copy(staff = staff)
            }
        }
    }

    /**
     * Returns before logout completes; the screen only sees the result if currentStaff emits a new
     * value to the collector above.
     */
    fun logout() {
        viewModelScope.launch {
            authRepository.logout()
        }
    }
}
