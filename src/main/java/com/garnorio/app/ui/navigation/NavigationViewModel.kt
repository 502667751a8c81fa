/*
 * Derives login state and role from the repository's current-staff flow: a non-null staff means
 * logged in and supplies the role. stateIn with Eagerly starts collecting when the view model is
 * created and keeps going without subscribers, holding NavigationUiState() until the first
 * emission.
 */
package com.garnorio.app.ui.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnorio.app.domain.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * 顶层导航状态：是否已登录、当前角色（决定进入哪个主界面）。
 */
@HiltViewModel
class NavigationViewModel @Inject constructor(
    authRepository: AuthRepository
) : ViewModel() {

    val uiState: StateFlow<NavigationUiState> = authRepository.currentStaff()
        .map { staff -> NavigationUiState(isLoggedIn = staff != null, userRole = staff?.role) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, NavigationUiState())
}
