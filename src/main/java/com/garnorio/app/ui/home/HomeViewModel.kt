/*
 * Feeds the home screen a StateFlow of HomeUiState whose staff comes from two sources started at
 * construction: a continuous collection of the repository's current-staff flow and a one-shot
 * profile fetch. Both write staff through the file's update helper, so the screen shows whichever
 * write came last. Logout only delegates to the repository.
 */
package com.garnorio.app.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnorio.app.domain.repository.AuthRepository
import com.garnorio.app.util.FileLogger
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 首页 ViewModel
 * 【埋点】init / loadProfile / logout 已记录 FileLogger
 */
class HomeViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    init {
        FileLogger.i("HomeViewModel: init")
        // Runs until viewModelScope is cancelled when the ViewModel is cleared. A null emission
        // here replaces any staff set by the profile fetch.
        viewModelScope.launch {
            authRepository.currentStaff().collect { staff ->
                FileLogger.d("HomeViewModel: currentStaff collected, staff=${staff?.name}")
                _uiState.update { state -> state.copy(staff = staff) }
            }
        }
        // Runs concurrently with the collector, so the order of their writes is not fixed.
        loadProfile()
    }

    private fun loadProfile() {
        viewModelScope.launch {
            FileLogger.d("HomeViewModel: loadProfile called")
            // On failure the state is left untouched, so the staff from the flow stays on screen.
            authRepository.getProfile()
                .onSuccess { staff ->
                    FileLogger.i("HomeViewModel: loadProfile success, staff=${staff.name}")
                    _uiState.update { state -> state.copy(staff = staff) }
                }
                .onFailure { err ->
                    // 非致命错误，仅记录日志
                    FileLogger.w("HomeViewModel: loadProfile failed (non-fatal) — ${err.message}")
                }
        }
    }

    fun logout() {
        viewModelScope.launch {
            FileLogger.i("HomeViewModel: logout")
            authRepository.logout()
        }
    }
}

/**
 * Sets value to reducer(value) as one read followed by one write.
 */
private inline fun <T> MutableStateFlow<T>.update(reducer: (T) -> T) {
    value = reducer(value)
}
