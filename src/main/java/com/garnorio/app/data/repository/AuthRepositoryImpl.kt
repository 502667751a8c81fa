/*
 * Keeps staff sign-in state on the device in private SharedPreferences and mirrors the signed-in
 * staff member in a StateFlow that callers observe. Login, token refresh and profile fetch each
 * call the API, check the HTTP status and then the body's success flag, build a Staff, and publish
 * it. Login and refresh also store the access and refresh tokens. Login and the constructor start
 * the MQTT foreground service; logout stops it and wipes preferences, except for remembered
 * credentials. Remembered credentials let refreshTokenBySavedCredentials run a fresh login when
 * tokens can no longer be used.
 */
package com.garnorio.app.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.garnorio.app.data.api.GarnorioApi
import com.garnorio.app.data.model.StaffRefreshReq
import com.garnorio.app.domain.model.Staff
import com.garnorio.app.domain.model.StaffRole
import com.garnorio.app.domain.repository.AuthRepository
import com.garnorio.app.service.MqttForegroundService
import com.garnorio.app.util.FileLogger
import com.garnorio.app.util.PasswordCipher
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map

@Singleton
class AuthRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: GarnorioApi
) : AuthRepository {

    /**
     * Created lazily, but the init block reads it right away, so the preferences file is opened
     * when the singleton is built.
     */
    private val prefs by lazy { context.getSharedPreferences("garnorio_prefs", Context.MODE_PRIVATE) }
    /**
     * Holds the current staff member, or null after logout. It is set by login, refresh,
     * getProfile and the hydration in currentStaff, and it drives isLoggedIn.
     */
    private val _currentStaff = MutableStateFlow<Staff?>(null)

    init {
        // 初始化时从 prefs 读取已保存的 token 并启动 MQTT
        val token = prefs.getString("auth_token", null)
        val refreshToken = prefs.getString("refresh_token", null)
        val staffId = prefs.getLong("staff_id", -1)
        // MQTT only restarts when both a token and a positive staff id are stored. A refresh token
        // alone does not count as a saved session.
        if (token != null && staffId > 0) {
            // A stored hotel id of -1 marks "no hotel" and becomes null here. For example, a user
            // who logged in without a hotel id starts MQTT with hotelId = null.
            val hotelId = prefs.getLong("hotel_id", -1).takeIf { it > 0 }
            val role = prefs.getString("staff_role", "") ?: ""
            FileLogger.i("AuthRepo.init: found saved token, refreshToken=${refreshToken != null}, starting MQTT")
            MqttForegroundService.start(context, staffId, hotelId, role)
        }
    }

    /**
     * All failures are captured in the Result and logged in onFailure. Because tokens are saved
     * before the staff prefs are written, a failure after saveTokens leaves the new tokens in
     * place.
     */
    override suspend fun login(cardNo: String, password: String): Result<Staff> = runCatching {
        FileLogger.i("AuthRepo.login: cardNo=$cardNo (dual-token scheme)")
        FileLogger.d("AuthRepo.login: POST /staff/login (JSON body)")
        val response =api.staffLogin(cardNo, password)
        FileLogger.d("AuthRepo.login: response code=${response.code()}, isSuccessful=${response.isSuccessful}")
        if (!response.isSuccessful) {
            val errBody = response.errorBody()?.string()?.take(500)
            FileLogger.e("AuthRepo.login: HTTP ${response.code()}, error=$errBody")
            throw Exception("登录请求失败：${response.code()}")
        }
        val body = response.body()
        FileLogger.d("AuthRepo.login: body code=${body?.code}, msg=${body?.message}")
        // Treats a missing body the same as a body whose isSuccess is false. The server message is
        // used when present.
        if (body?.isSuccess != true) throw Exception(body?.message ?: "登录失败")
        val vo = body.data ?: throw Exception("登录失败：无返回数据")

        // ★ 优先 token 字段，为空时回退 accessToken
        val accessToken = vo.token.ifBlank { vo.accessToken }
        val refreshToken = vo.refreshToken
        FileLogger.d("AuthRepo.login: accessToken=${accessToken.take(10)}..., refreshToken=${refreshToken.take(10)}..., staffId=${vo.staffId}, role=${vo.role}")

        // Given token = "" and accessToken = "abc", "abc" is used. If both are blank, login fails
        // here before anything is saved.
        if (accessToken.isBlank()) throw Exception("登录失败：Access Token为空")

        saveTokens(accessToken, refreshToken)

        // Role uses roleKey when role is blank. The hotel prefers defaultHotelId and falls back to
        // hotelId. The hotel name is always null at login.
        val staff = Staff(
            staffId = vo.staffId,
            name = vo.name,
            phone = vo.phone,
            role = StaffRole.fromValue(vo.role.ifBlank { vo.roleKey }),
            // ★ 使用后端返回的 defaultHotelId 作为默认站点
            hotelId = vo.defaultHotelId ?: vo.hotelId,
            hotelName = null
        )
        _currentStaff.value = staff
        FileLogger.i("AuthRepo.login: staff created, role=${staff.role.displayName}")

        // ★ 登录成功保存 staff 信息（含默认站点）
        prefs.edit().apply {
            putLong("staff_id", staff.staffId)
            putString("staff_name", staff.name)
            putString("staff_phone", staff.phone)
            putString("staff_role", staff.role.value)
            // A null hotel id is stored as -1, which init and currentStaff turn back into null
            // through takeIf { it > 0 }.
            putLong("hotel_id", staff.hotelId ?: -1)
            putString("hotel_name", staff.hotelName ?: "")
            apply()
        }

        // ★ 启动 MQTT 前台服务
        MqttForegroundService.start(context, staff.staffId, staff.hotelId, staff.role.value)
        FileLogger.i("AuthRepo.login: MQTT service started")
        staff
    }.onFailure { e ->
        FileLogger.e("AuthRepo.login: exception=${e::class.java.simpleName}, msg=${e.message}", e)
    }

    /**
     * Local cleanup still runs when the server logout call throws, because that exception is
     * swallowed.
     */
    override suspend fun logout(): Result<Unit> = runCatching {
        // ★ 停止 MQTT 前台服务
        MqttForegroundService.stop(context)
        FileLogger.i("AuthRepo.logout: MQTT service stopped")
        // 登出接口失败不影响本地清理
        try { api.staffLogout() } catch (_: Exception) {}
        // The remember flag and saved credentials must be read before the clear below, because
        // clear() also removes those keys.
        val keepRemember = isRememberPassword()
        val savedCreds = getSavedCredentials()
        clearTokens()
        _currentStaff.value = null
        // Wipes every key in the file, including tokens, staff fields, remember_password and saved
        // credentials.
        prefs.edit().clear().apply()
        // ★ 如果用户设置了"记住密码"，清除数据后保留凭据
        if (keepRemember && savedCreds != null) {
            // The flag is set before the credentials are rewritten. Passing true never triggers
            // clearSavedCredentials, so the credentials written next are kept.
            setRememberPassword(true)
            saveLoginCredentials(savedCreds.first, savedCreds.second)
            FileLogger.i("AuthRepo.logout: rememberPassword preserved")
        }
    }

    /**
     * Unlike login, this reads the error text from msg and fills avatar, hotel name and region
     * fields. It does not touch tokens or preferences.
     */
    override suspend fun getProfile(): Result<Staff> = runCatching {
        FileLogger.d("AuthRepo.getProfile: calling...")
        val response = api.getProfile()
        FileLogger.d("AuthRepo.getProfile: code=${response.code()}")
        if (!response.isSuccessful) {
            FileLogger.e("AuthRepo.getProfile: HTTP ${response.code()}")
            throw Exception("获取信息失败：${response.code()}")
        }
        val body = response.body()
        if (body?.isSuccess != true) throw Exception(body?.msg ?: "获取信息失败")
        val data = body.data ?: throw Exception("获取信息失败")
        val staff = Staff(
            staffId = data.staffId,
            name = data.name,
            phone = data.phone,
            role = StaffRole.fromValue(data.role),
            avatar = data.avatar,
            hotelId = data.hotelId,
            hotelName = data.hotelName,
            regionId = data.regionId,
            regionName = data.regionName
        )
        _currentStaff.value = staff
        staff
    }.onFailure { e ->
        FileLogger.e("AuthRepo.getProfile: failed - ${e.message}", e)
    }

    // ★ 双 Token 方案 - 独立获取
    override suspend fun getAccessToken(): String? = prefs.getString("auth_token", null)

    override suspend fun getRefreshToken(): String? = prefs.getString("refresh_token", null)

    // ★ 双 Token 方案 - 独立保存
    override suspend fun saveTokens(accessToken: String, refreshToken: String?) {
        prefs.edit().apply {
            putString("auth_token", accessToken)
            putString("refresh_token", refreshToken)
            apply()
        }
        FileLogger.d("AuthRepo.saveTokens: accessToken=${accessToken.take(8)}..., refreshToken=${refreshToken?.take(8)}...")
    }

    // ★ 双 Token 方案 - 清除
    override suspend fun clearTokens() {
        prefs.edit().apply {
            remove("auth_token")
            remove("refresh_token")
            apply()
        }
        FileLogger.d("AuthRepo.clearTokens: both tokens cleared")
    }

    // ★ 双 Token 方案 - 刷新
    override suspend fun refreshAccessToken(): Result<Staff> {
        // With no stored refresh token, this returns a failure without any network call and
        // without logging. A missing access token is sent as null.
        val oldRefreshToken = prefs.getString("refresh_token", null)
            ?: return Result.failure(Exception("Refresh Token 不存在"))
        val oldAccessToken = prefs.getString("auth_token", null)
        FileLogger.i("AuthRepo.refreshAccessToken: POST /staff/refresh")
        return runCatching {
            val response = api.staffRefresh(StaffRefreshReq(oldRefreshToken, oldAccessToken))
            if (!response.isSuccessful) {
                val errBody = response.errorBody()?.string()?.take(500)
                FileLogger.e("AuthRepo.refreshAccessToken: HTTP ${response.code()}, error=$errBody")
                throw Exception("刷新请求失败：${response.code()}")
            }
            val body = response.body()
            if (body?.isSuccess != true) throw Exception(body?.message ?: "刷新失败")
            val vo = body.data ?: throw Exception("刷新失败：无返回数据")
            val newAccessToken = vo.token.ifBlank { vo.accessToken }
            val newRefreshToken = vo.refreshToken
            if (newAccessToken.isBlank()) throw Exception("刷新失败：Access Token为空")
            // If the server returns a blank refresh token, the old one is stored again, so refresh
            // can still be attempted later.
            saveTokens(newAccessToken, newRefreshToken.ifBlank { oldRefreshToken })
            val staff = Staff(
                staffId = vo.staffId,
                name = vo.name,
                phone = vo.phone,
                role = StaffRole.fromValue(vo.role.ifBlank { vo.roleKey }),
                hotelId = vo.defaultHotelId ?: vo.hotelId,
                hotelName = null
            )
            _currentStaff.value = staff
            FileLogger.i("AuthRepo.refreshAccessToken: SUCCESS, new accessToken=${newAccessToken.take(8)}...")
            staff
        }.onFailure { e ->
            FileLogger.e("AuthRepo.refreshAccessToken: FAILED - ${e.message}")
        }
    }

    // 登录、登出都会改 _currentStaff，随之重新读 token
    override fun isLoggedIn(): Flow<Boolean> = _currentStaff.map {
        // The result is recomputed from preferences each time _currentStaff emits. A token change
        // on its own, without a staff change, does not emit a new value.
        prefs.getString("auth_token", null) != null && !prefs.getString("auth_token", null).isNullOrBlank()
    }

    /**
     * When the flow is empty and a positive staff_id is stored, the staff member is rebuilt from
     * preferences. Avatar and region are not stored, so they stay unset until getProfile runs.
     */
    override fun currentStaff(): Flow<Staff?> {
        if (_currentStaff.value == null) {
            val staffId = prefs.getLong("staff_id", -1)
            if (staffId > 0) {
                _currentStaff.value = Staff(
                    staffId = staffId,
                    name = prefs.getString("staff_name", "") ?: "",
                    phone = prefs.getString("staff_phone", "") ?: "",
                    role = StaffRole.fromValue(prefs.getString("staff_role", "") ?: ""),
                    hotelId = prefs.getLong("hotel_id", -1).takeIf { it > 0 },
                    hotelName = prefs.getString("hotel_name", "")?.takeIf { it.isNotEmpty() }
                )
            }
        }
        return _currentStaff.asStateFlow()
    }

    // ★ 保存登录凭据（cardNo+password）用于 Token 刷新
    override fun saveLoginCredentials(cardNo: String, password: String) {
        // The password goes through PasswordCipher.encrypt before it is stored. The card number is
        // stored as given.
        prefs.edit().apply {
            putString("saved_cardNo", cardNo)
            putString("saved_password", PasswordCipher.encrypt(password))
            apply()
        }
        FileLogger.d("AuthRepo: credentials saved for cardNo=$cardNo")
    }

    // ★ 获取已保存的登录凭据
    override fun getSavedCredentials(): Pair<String, String>? {
        val cardNo = prefs.getString("saved_cardNo", null) ?: return null
        // Returns null when either the card number or the password entry is missing.
        val stored = prefs.getString("saved_password", null) ?: return null
        // 旧版本存的明文：读出后改存密文
        val password = PasswordCipher.decrypt(stored) ?: stored.also { saveLoginCredentials(cardNo, it) }
        // When decrypt returns null, the stored text itself becomes the password and is saved
        // again through saveLoginCredentials, this time encrypted.
        return Pair(cardNo, password)
    }

    // ★ 清除已保存的登录凭据
    override fun clearSavedCredentials() {
        prefs.edit().apply {
            remove("saved_cardNo")
            remove("saved_password")
            apply()
        }
        FileLogger.d("AuthRepo: credentials cleared")
    }

    // ★ 记住密码状态
    override fun isRememberPassword(): Boolean = prefs.getBoolean("remember_password", false)

    override fun setRememberPassword(remember: Boolean) {
        prefs.edit().putBoolean("remember_password", remember).apply()
        // Turning the flag off also deletes the saved card number and password.
        if (!remember) {
            clearSavedCredentials()
        }
    }

    // ★ Token 过期后：用已保存的凭据自动重新登录获取新 Token
    override suspend fun refreshTokenBySavedCredentials(): Result<Staff> = runCatching {
        // Credentials are checked before the remember flag, so with credentials but the flag off,
        // the error is "未启用记住密码".
        val creds = getSavedCredentials() ?: throw Exception("无已保存凭据")
        if (!isRememberPassword()) throw Exception("未启用记住密码")
        FileLogger.i("AuthRepo.refreshTokenBySavedCredentials: cardNo=${creds.first}")
        val result = login(creds.first, creds.second)
        result.onFailure { e ->
            FileLogger.w("AuthRepo.refreshTokenBySavedCredentials: failed: ${e.message}")
            // A failed automatic login removes the credentials and the flag, so later calls fail
            // at the credentials check without calling the API.
            clearSavedCredentials()
            setRememberPassword(false)
        }
        // Rethrows the login exception inside runCatching, so the returned Result carries the same
        // failure.
        result.getOrThrow()
    }
}
