/*
 * Supplies the app-wide Gson, OkHttpClient, Retrofit and two API interfaces to Hilt as singletons.
 * The client runs four interceptors in order: one adds the saved bearer token, one reacts to a 401
 * by renewing the token and retrying once, one writes each call to FileLogger, and one logs
 * through HttpLoggingInterceptor. Token state lives in the garnorio_prefs SharedPreferences, which
 * the interceptors both read and rewrite. A shared lock makes threads renew one at a time, and
 * when renewal fails the tokens are cleared and a token-expired broadcast is sent.
 */
package com.garnorio.app.di

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garnorio.app.data.api.GarnorioApi
import com.garnorio.app.data.api.LogUploadApi
import com.garnorio.app.data.model.StaffRefreshReq
import com.garnorio.app.util.FileLogger
import com.garnorio.app.util.PasswordCipher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    // 服务器地址：系统属性 garnorio.base_url 可改指其它服务器（启动命令与测试指向本机的替身服务器）
    private val BASE_URL: String
        get() = System.getProperty("garnorio.base_url") ?: "https://api.service.example/"

    /**
     * Lenient parsing accepts slightly malformed JSON; this instance feeds provideRetrofit, while
     * the renewal clients build their own lenient Gson.
     */
    @Provides
    @Singleton
    fun provideGson(): Gson = GsonBuilder().setLenient().create()

    // 用于 token 刷新的同步锁，防止并发 401 导致多次刷新
    private val tokenRefreshLock = Any()
    /**
     * Set to true while the refresh-token branch holds tokenRefreshLock, and reset in its finally
     * block before the lock is released.
     */
    @Volatile private var isRefreshing = false

    /**
     * The returned client is the single one behind Retrofit, so every API call goes through all
     * four interceptors added here.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        @ApplicationContext context: Context
    ): OkHttpClient {
        // Full HTTP body logging (login and refresh bodies carry the password and tokens, so those log no body)
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // BODY level prints full request and response bodies, so it is used only for endpoints
            // that carriesCredentials rejects.
            level = HttpLoggingInterceptor.Level.BODY
            // Masks the bearer token in this logger's output; the header itself is still sent.
            redactHeader("Authorization")
        }
        // Chosen per request for the login and refresh paths, so their password and token bodies
        // never reach this log.
        val headersOnlyLogging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.HEADERS
            redactHeader("Authorization")
        }

        // Our custom API logging that goes to FileLogger
        val apiLogInterceptor = Interceptor { chain ->
            val request = chain.request()
            val method = request.method
            val url = request.url.toString()
            // Decides once per call whether both bodies below are replaced with "<hidden>".
            val secret = carriesCredentials(request)

            // Log request body if present
            val reqBody = if (secret) "<hidden>" else try {
                val buffer = Buffer()
                // A request without a body leaves the buffer empty, so the log shows "body=".
                request.body?.writeTo(buffer)
                // Caps the logged body at 2000 characters to keep log lines bounded.
                buffer.readUtf8().take(2000)
            } catch (e: Exception) {
                "<read failed>"
            }

            FileLogger.i("API >>> $method $url | body=$reqBody")

            val response = chain.proceed(request)

            // Log response body — peekBody doesn't consume the stream
            val respBody = if (secret) "<hidden>" else try {
                // peekBody copies up to 1,000,000 bytes and leaves the original body for the
                // caller, then only the first 2000 characters are kept.
                response.peekBody(1000000L).string().take(2000)
            } catch (e: Exception) {
                "<read failed>"
            }

            FileLogger.i("API <<< ${response.code} $url | resp=$respBody")
            // The response is returned unchanged; this interceptor only observes.
            response
        }

        // OkHttp runs application interceptors in the order added, so a retry made by the 401
        // interceptor passes through both logging interceptors again.
        return OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                // Token 注入
                val token = context.getSharedPreferences("garnorio_prefs", Context.MODE_PRIVATE)
                    .getString("auth_token", null)
                // The token is read from preferences on every request, so a token stored by
                // renewal applies to later calls without rebuilding the client; with no token the
                // request goes out unchanged.
                val request = if (token != null) {
                    chain.request().newBuilder()
                        .header("Authorization", "Bearer $token")
                        .build()
                } else {
                    chain.request()
                }
                chain.proceed(request)
            })
            .addInterceptor(Interceptor { chain ->
                // Token 续期：遇到 401 时用 refresh_token 刷新，没有 refresh_token 时用保存的账号密码重新登录
                val request = chain.request()
                // The request is sent first; only a 401 response starts renewal, and any other
                // status passes straight through.
                val response = chain.proceed(request)

                if (response.code == 401) {
                    FileLogger.w("OkHttpClient: received 401, attempting token refresh via /staff/refresh...")

                    val prefs = context.getSharedPreferences("garnorio_prefs", Context.MODE_PRIVATE)
                    val savedRefreshToken = prefs.getString("refresh_token", null)

                    // A null or blank refresh token selects re-login with saved credentials;
                    // otherwise the /staff/refresh branch below runs.
                    if (savedRefreshToken.isNullOrBlank()) {
                        // 降级方案：用保存的账号密码重新登录
                        FileLogger.w("OkHttpClient: no refresh token, falling back to saved credentials")
                        val rememberPassword = prefs.getBoolean("remember_password", false)
                        val savedCardNo = prefs.getString("saved_cardNo", null)
                        // If PasswordCipher.decrypt returns null, the stored string is used as the
                        // password as it is.
                        val savedPassword = prefs.getString("saved_password", null)?.let { PasswordCipher.decrypt(it) ?: it }

                        // All three must hold; if any is missing, control skips to clearing the
                        // tokens.
                        if (rememberPassword && savedCardNo != null && savedPassword != null) {
                            // Holding the lock makes concurrent 401 handlers wait here, and
                            // runBlocking keeps the OkHttp thread blocked until the login call
                            // returns.
                            synchronized(tokenRefreshLock) {
                                var refreshSuccess = false
                                runBlocking {
                                    try {
                                        // A bare client with no interceptors, so the login call
                                        // carries no stale bearer token, cannot re-enter this 401
                                        // handler and is not logged.
                                        val retrofitSimple = Retrofit.Builder()
                                            .baseUrl(BASE_URL)
                                            .client(
                                                OkHttpClient.Builder()
                                                    .connectTimeout(30, TimeUnit.SECONDS)
                                                    .readTimeout(30, TimeUnit.SECONDS)
                                                    .writeTimeout(30, TimeUnit.SECONDS)
                                                    .build()
                                            )
                                            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                                            .build()
                                        val api = retrofitSimple.create(GarnorioApi::class.java)
                                        val loginResp = api.staffLogin(savedCardNo, savedPassword)
                                        if (loginResp.isSuccessful && loginResp.body()?.isSuccess == true) {
                                            val staffData = loginResp.body()?.data
                                            // A new token is required; the refresh token is stored
                                            // only when non-blank.
                                            if (staffData != null && staffData.token != null) {
                                                FileLogger.i("OkHttpClient: credential refresh SUCCESS")
                                                prefs.edit().apply {
                                                    putString("auth_token", staffData.token)
                                                    if (staffData.refreshToken.isNotBlank()) {
                                                        putString("refresh_token", staffData.refreshToken)
                                                    }
                                                    // apply() updates the in-memory preferences at once
                                                    // and writes to disk later, so the read just after
                                                    // this sees the new token.
                                                    apply()
                                                }
                                                refreshSuccess = true
                                            }
                                        }
                                    } catch (e: Exception) {
                                        FileLogger.e("OkHttpClient: credential refresh FAILED: ${e.message}")
                                    }
                                }
                                if (refreshSuccess) {
                                    val newToken = prefs.getString("auth_token", null)
                                    val newRequest = request.newBuilder()
                                        .header("Authorization", "Bearer $newToken")
                                        .build()
                                    // The 401 response is closed to release its body and
                                    // connection before the request is sent again.
                                    response.close()
                                    // The retry replaces the Authorization header that the
                                    // injection interceptor added, and its response is returned
                                    // instead of the 401.
                                    return@Interceptor chain.proceed(newRequest)
                                }
                            }
                        }

                        // Reached when saved credentials are missing or the re-login failed.
                        FileLogger.w("OkHttpClient: all refresh attempts failed, clearing tokens")
                        prefs.edit().apply {
                            remove("auth_token")
                            remove("refresh_token")
                            apply()
                        }
                        // setPackage limits delivery of the broadcast to this app's own receivers.
                        val intent = Intent("com.garnorio.app.ACTION_TOKEN_EXPIRED")
                        intent.setPackage("com.garnorio.app")
                        context.sendBroadcast(intent)
                        // The caller receives the original 401.
                        return@Interceptor response
                    }

                    // 优先方案：用 refresh_token 调用 /staff/refresh（带同步锁防并发）
                    synchronized(tokenRefreshLock) {
                        if (isRefreshing) {
                            FileLogger.d("OkHttpClient: refresh already in progress, skipping")
                        }
                        isRefreshing = true
                        try {
                            var refreshSuccess = false
                            runBlocking {
                                try {
                                    val retrofitSimple = Retrofit.Builder()
                                        .baseUrl(BASE_URL)
                                        .client(
                                            OkHttpClient.Builder()
                                                .connectTimeout(30, TimeUnit.SECONDS)
                                                .readTimeout(30, TimeUnit.SECONDS)
                                                .writeTimeout(30, TimeUnit.SECONDS)
                                                .build()
                                        )
                                        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                                        .build()
                                    val api = retrofitSimple.create(GarnorioApi::class.java)
                                    val existingToken = prefs.getString("auth_token", null)
                                    // 等锁期间别的请求可能已刷新并轮换了 refresh_token，用最新的
                                    val refreshReq = StaffRefreshReq(prefs.getString("refresh_token", null) ?: savedRefreshToken, existingToken)
                                    val refreshResp = api.staffRefresh(refreshReq)
                                    if (refreshResp.isSuccessful) {
                                        // Data counts only when both the HTTP status and the
                                        // body's isSuccess flag report success, and the token must
                                        // be non-blank.
                                        val refreshData = if (refreshResp.body()?.isSuccess == true) refreshResp.body()?.data else null
                                        if (refreshData != null && refreshData.token.isNotBlank()) {
                                            FileLogger.i("OkHttpClient: token refresh via /staff/refresh SUCCESS")
                                            prefs.edit().apply {
                                                putString("auth_token", refreshData.token)
                                                // A blank refresh token in the reply keeps the old
                                                // one stored.
                                                if (refreshData.refreshToken.isNotBlank()) {
                                                    putString("refresh_token", refreshData.refreshToken)
                                                }
                                                apply()
                                            }
                                            refreshSuccess = true
                                        } else {
                                            FileLogger.w("OkHttpClient: /staff/refresh returned non-success: ${refreshResp.body()?.message}")
                                        }
                                    } else {
                                        FileLogger.w("OkHttpClient: /staff/refresh HTTP ${refreshResp.code()}")
                                    }
                                } catch (e: Exception) {
                                    FileLogger.e("OkHttpClient: /staff/refresh FAILED: ${e.message}")
                                }
                            }
                            // On failure the lock is released and control falls through to
                            // clearing the tokens.
                            if (refreshSuccess) {
                                val newToken = prefs.getString("auth_token", null)
                                val newRequest = request.newBuilder()
                                    .header("Authorization", "Bearer $newToken")
                                    .build()
                                response.close()
                                // Returning here still runs the finally block, so the flag is
                                // reset.
                                return@Interceptor chain.proceed(newRequest)
                            }
                        } finally {
                            isRefreshing = false
                        }
                    }

                    // With refresh_token removed as well, the next 401 takes the saved-credential
                    // branch.
                    FileLogger.w("OkHttpClient: /staff/refresh failed, clearing tokens")
                    prefs.edit().apply {
                        remove("auth_token")
                        remove("refresh_token")
                        apply()
                    }
                    val intent = Intent("com.garnorio.app.ACTION_TOKEN_EXPIRED")
                    intent.setPackage("com.garnorio.app")
                    context.sendBroadcast(intent)
                }

                // Non-401 responses and 401s whose refresh failed are returned as received.
                response
            })
            .addInterceptor(Interceptor { chain -> apiLogInterceptor.intercept(chain) })
            .addInterceptor(Interceptor { chain ->
                (if (carriesCredentials(chain.request())) headersOnlyLogging else loggingInterceptor).intercept(chain)
            })
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    // 登录与刷新的请求、响应体里有密码和 token
    private fun carriesCredentials(request: okhttp3.Request): Boolean =
        request.url.encodedPath.let { it.endsWith("/staff/login") || it.endsWith("/staff/refresh") }

    /**
     * The base URL is read from the system property when this runs, so the property must be set
     * before the first injection.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit =
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

    /**
     * Built on the shared Retrofit, so these calls use the token, renewal and logging
     * interceptors.
     */
    @Provides
    @Singleton
    fun provideGarnorioApi(retrofit: Retrofit): GarnorioApi =
        retrofit.create(GarnorioApi::class.java)

    /**
     * Shares the same Retrofit and client, so log uploads also carry the bearer token and are
     * retried after renewal.
     */
    @Provides
    @Singleton
    fun provideLogUploadApi(retrofit: Retrofit): LogUploadApi =
        retrofit.create(LogUploadApi::class.java)
}
