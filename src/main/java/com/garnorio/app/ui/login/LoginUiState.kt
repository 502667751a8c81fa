package com.garnorio.app.ui.login

/**
 * 登录屏幕的完整 UI 状态，包括已保存的凭证信息。
 * 由 ViewModel 初始化时填充。
 */
data class LoginUiState(
    val isLoading: Boolean = false,
    val loginSuccess: Boolean = false,
    val error: String? = null,
    /** 已保存的工号，用于登录界面预填 */
    val savedCardNo: String = "",
    /** 已保存的原始密码，用于登录界面预填 */
    val savedPassword: String = "",
    /** "记住密码"复选框的初始状态 */
    val rememberPassword: Boolean = false
)
