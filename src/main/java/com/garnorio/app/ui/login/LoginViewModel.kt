/*
 * Drives the login screen: on creation it copies any saved card number, password and remember flag
 * into the state, and if remember is on with credentials present it logs in again in the
 * background. login() validates the input, stores the remember choice (and the credentials when it
 * is checked), then calls the repository. On success both paths start the MQTT foreground service
 * with the staff's ids and role value and set loginSuccess. A failed startup refresh wipes the
 * saved credentials and flag, while a failed manual login shows an error message. The UI reads
 * state only through uiState.
 */
package com.garnorio.app.ui.login

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnorio.app.domain.repository.AuthRepository
import com.garnorio.app.service.MqttForegroundService
import com.garnorio.app.util.FileLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Each later update copies the current value, so fields not named in a copy keep their values.
     */
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    init {
        // 读取上次保存的密码设置和凭证，预填登录界面
        val remember = authRepository.isRememberPassword()
        val creds = authRepository.getSavedCredentials()
        // Builds a fresh state instead of copying; a null credentials pair becomes empty strings,
        // so the text fields are never null.
        _uiState.value = LoginUiState(
            savedCardNo = creds?.first ?: "",
            savedPassword = creds?.second ?: "",
            rememberPassword = remember
        )
        FileLogger.i("LoginViewModel init: rememberPassword=$remember, hasCredentials=${creds != null}")

        // 如果记住了密码，启动时自动刷新 Token。
        if (remember && creds != null) {
            // The prefilled state is emitted before this coroutine runs, and viewModelScope
            // cancels the refresh if the ViewModel is cleared.
            viewModelScope.launch {
                FileLogger.i("LoginViewModel: auto refreshing token on startup...")
                authRepository.login(creds.first, creds.second)
                    .onSuccess { staff ->
                        FileLogger.i("LoginViewModel: token refresh SUCCESS, staffId=${staff.staffId}")
                        // 启动 MQTT 服务
                        MqttForegroundService.start(context, staff.staffId, staff.hotelId, staff.role.value)
                        // isLoading is never set on this path, so loginSuccess is the only change
                        // the screen sees.
                        _uiState.value = _uiState.value.copy(loginSuccess = true)
                    }
                    .onFailure { e ->
                        FileLogger.w("LoginViewModel: token refresh FAILED, will show login screen: ${e.message}")
                        // Token 刷新失败 — 清除保存的凭证
                        // 让用户重新输入
                        authRepository.clearSavedCredentials()
                        // Both conditions for auto refresh in init are now false, so the next
                        // start shows the empty login form.
                        authRepository.setRememberPassword(false)
                        _uiState.value = _uiState.value.copy(
                            savedCardNo = "",
                            savedPassword = "",
                            rememberPassword = false
                        )
                    }
            }
        }
    }

    fun login(cardNo: String, password: String, rememberPassword: Boolean) {
        FileLogger.i("LoginViewModel.login called, cardNo=$cardNo, rememberPassword=$rememberPassword")

        // isBlank also rejects whitespace-only input; for example cardNo "  " sets the error and
        // returns before anything is stored or launched.
        if (cardNo.isBlank()) {
            _uiState.value = _uiState.value.copy(error = "请输入工号")
            return
        }
        if (password.isBlank()) {
            _uiState.value = _uiState.value.copy(error = "请输入密码")
            return
        }

        // 在登录请求前保存"记住密码"设置和凭证
        authRepository.setRememberPassword(rememberPassword)
        // When unchecked, only the flag is written; credentials saved earlier are left as stored.
        if (rememberPassword) {
            authRepository.saveLoginCredentials(cardNo, password)
        }

        viewModelScope.launch {
            // Clearing error here means a retry drops the previous message while loading.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            FileLogger.i("LoginViewModel: calling authRepository.login...")
            // The catch handles exceptions thrown by login itself or inside the callbacks, which
            // onFailure does not receive.
            try {
                authRepository.login(cardNo, password)
                    .onSuccess { staff ->
                        FileLogger.i("LoginViewModel: login SUCCESS, staffId=${staff.staffId}, name=${staff.name}, role=${staff.role}")
                        // Start the foreground MQTT service
                        MqttForegroundService.start(context, staff.staffId, staff.hotelId, staff.role.value)
                        FileLogger.i("LoginViewModel: MQTT service started")
                        _uiState.value = _uiState.value.copy(isLoading = false, loginSuccess = true)
                    }
                    .onFailure { e ->
                        FileLogger.e("LoginViewModel: login FAILED", e)
                        // A null exception message falls back to the generic retry text.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = e.message ?: "登录失败，请重试"
                        )
                    }
            } catch (e: Exception) {
                FileLogger.e("LoginViewModel: login UNEXPECTED EXCEPTION", e)
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = "登录异常: ${e.javaClass.simpleName} — ${e.message}"
                )
            }
        }
    }
}
