package com.garnorio.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.garnorio.app.di.NetworkModule
import com.garnorio.app.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val server = startStub()

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun stop() = server.stop()

    @Test
    fun goodCardAndPasswordReachTheScreenAfterLogin() {
        compose.login("W001")
        compose.awaitText("抢单大厅")
        assertEquals(1L, appPrefs().getLong("staff_id", -1))
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        compose.login("W001", password = "000000")
        compose.awaitText("工号或密码错误")
    }

    @Test
    fun refusedRefreshReturnsToLogin() {
        compose.login("W001")
        compose.awaitText("抢单大厅")
        server.expireAccessTokens()
        server.revokeRefreshTokens()
        runBlocking { runCatching { appApi().getProfile() } }
        compose.awaitText("员工登录")
        assertNull(appPrefs().getString("auth_token", null))
    }
}

@RunWith(RobolectricTestRunner::class)
class NextStartTest {
    private val server = startStub()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = server.stop()

    @Test
    fun rememberedPasswordPrefillsAndLogsInSilentlyAtTheNextStart() {
        appPrefs().edit().putBoolean("remember_password", true)
            .putString("saved_cardNo", "W001").putString("saved_password", "123456").commit()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("抢单大厅")
        }
    }

    @Test
    fun aSavedSessionStartsOnTheShellOfItsRole() {
        val vo = runBlocking { appApi().staffLogin("W001", "123456").body()!!.data!! }
        appPrefs().edit().putString("auth_token", vo.token).putString("refresh_token", vo.refreshToken)
            .putLong("staff_id", vo.staffId).putString("staff_role", vo.role).commit()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("抢单大厅")
        }
    }
}

/** The token refresh branches of NetworkModule's 401 interceptor. */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {
    private val server = startStub()
    private val api = appApi()

    @After
    fun stop() = server.stop()

    private fun loginFirst() = runBlocking {
        val vo = api.staffLogin("W001", "123456").body()!!.data!!
        appPrefs().edit().putString("auth_token", vo.token).putString("refresh_token", vo.refreshToken).commit()
    }

    @Test
    fun expiredAccessTokenIsRefreshedWithoutTheCallerNoticing() {
        loginFirst()
        val old = appPrefs().getString("auth_token", null)
        server.expireAccessTokens()
        val profile = runBlocking { api.getProfile() }
        assertEquals(true, profile.body()?.isSuccess)
        assertNotEquals(old, appPrefs().getString("auth_token", null))
    }

    @Test
    fun withoutRefreshTokenTheSavedCredentialsLogInAgain() {
        loginFirst()
        appPrefs().edit().remove("refresh_token").putBoolean("remember_password", true)
            .putString("saved_cardNo", "W001").putString("saved_password", "123456").commit()
        server.expireAccessTokens()
        assertEquals(true, runBlocking { api.getProfile() }.body()?.isSuccess)
    }

    @Test
    fun refusedRefreshClearsTokensAndBroadcastsExpiry() {
        loginFirst()
        server.expireAccessTokens()
        server.revokeRefreshTokens()
        runBlocking { runCatching { api.getProfile() } }
        assertNull(appPrefs().getString("refresh_token", null))
        val sent = org.robolectric.Shadows.shadowOf(androidx.test.core.app.ApplicationProvider
            .getApplicationContext<android.app.Application>()).broadcastIntents
        assertEquals("com.garnorio.app.ACTION_TOKEN_EXPIRED", sent.last().action)
    }
}

/** The app's API, built through NetworkModule as the app's component builds it. */
fun appApi() = NetworkModule.provideGarnorioApi(
    NetworkModule.provideRetrofit(
        NetworkModule.provideOkHttpClient(androidx.test.core.app.ApplicationProvider.getApplicationContext()),
        NetworkModule.provideGson()
    )
)
