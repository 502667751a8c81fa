package com.garnorio.app.domain.repository

import com.garnorio.app.domain.model.Staff
import kotlinx.coroutines.flow.Flow

/**
 * 认证仓库接口
 */
interface AuthRepository {

    /**
     * 登录
     */
    suspend fun login(cardNo: String, password: String): Result<Staff>

    /**
     * 保存登录凭证
     */
    fun saveLoginCredentials(cardNo: String, password: String)

    /**
     * 获取保存的凭证
     */
    fun getSavedCredentials(): Pair<String, String>?

    /**
     * 是否记住密码
     */
    fun isRememberPassword(): Boolean

    /**
     * 设置是否记住密码
     */
    fun setRememberPassword(remember: Boolean)

    /**
     * 清除保存的凭证
     */
    fun clearSavedCredentials()

    /**
     * 使用保存的凭证获取新Token
     */
    suspend fun refreshTokenBySavedCredentials(): Result<Staff>

    /**
     * 获取当前登录人员
     */
    fun currentStaff(): Flow<Staff?>

    /**
     * 是否已登录
     */
    fun isLoggedIn(): Flow<Boolean>

    /**
     * 获取Token
     */
    suspend fun getAccessToken(): String?

    /**
     * 获取刷新Token
     */
    suspend fun getRefreshToken(): String?

    /**
     * 刷新 Token
     */
    suspend fun refreshAccessToken(): Result<Staff>

    /**
     * 保存Token
     */
    suspend fun saveTokens(accessToken: String, refreshToken: String?)

    /**
     * 登出
     */
    suspend fun logout(): Result<Unit>

    /**
     * 清除Token
     */
    suspend fun clearTokens()

    /**
     * 获取人员信息
     */
    suspend fun getProfile(): Result<Staff>
}
