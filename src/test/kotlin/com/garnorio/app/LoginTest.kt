/*
 * Checks login and session handling at three levels: through the login screen, through a cold
 * start of MainActivity with preferences seeded beforehand, and directly through the API client
 * and AuthRepositoryImpl. Every class uses the app's preferences from appPrefs as the place a
 * session lives, reading or seeding keys such as auth_token, refresh_token, staff_id, staff_role
 * and the saved credentials. saveSessionOf and appApi, at the end, build the API through
 * NetworkModule the way the app's component does and store a fresh session, so the token tests
 * start logged in without the UI. Each class starts the stub server per test and stops it
 * afterwards.
 */
package com.garnorio.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garnorio.app.data.repository.AuthRepositoryImpl
import com.garnorio.app.di.NetworkModule
import com.garnorio.app.ui.MainActivity
import com.garnorio.app.util.FileLogger
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        // The -1 default makes a missing staff_id fail the check instead of passing by accident.
        assertEquals(1L, appPrefs().getLong("staff_id", -1))
    }

    @Test
    fun loginLogsNeitherThePasswordNorTheTokens() {
        compose.login("W001", password = "123456")
        compose.awaitText("抢单大厅")
        // Joins every log file FileLogger has written, so a leak in any one of them is caught.
        val log = FileLogger.getLogFiles().joinToString("\n") { it.readText() }
        assertFalse(log.contains("password=123456"))
        // The refresh token is read back from the preferences after login. The !! fails the test
        // if no token was stored, rather than searching the log for null.
        assertFalse(log.contains(appPrefs().getString("refresh_token", null)!!))
    }

    @Test
    fun rememberedPasswordIsNotStoredInPlainText() {
        compose.login("W001", remember = true)
        compose.awaitText("抢单大厅")
        // The stored password must exist and must not contain the plain text. The repository's
        // reader must still return the original pair, so the stored form can be turned back into
        // the password.
        assertFalse(appPrefs().getString("saved_password", null)!!.contains("123456"))
        assertEquals("W001" to "123456", AuthRepositoryImpl(ApplicationProvider.getApplicationContext(), appApi()).getSavedCredentials())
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
        // Refusing both the access token and the refresh token makes the next call's refresh
        // attempt fail.
        server.expireAccessTokens()
        server.revokeRefreshTokens()
        // Any API call reaches the 401 path. runCatching swallows whatever the call throws,
        // because only its side effects are checked: the app goes back to the login screen and the
        // access token is cleared.
        runBlocking { runCatching { appApi().getProfile() } }
        compose.awaitText("员工登录")
        assertNull(appPrefs().getString("auth_token", null))
    }
}

/**
 * The empty compose rule lets the test seed the preferences before it launches MainActivity by
 * hand. An activity rule would start the activity before the test body runs.
 */
@RunWith(RobolectricTestRunner::class)
class NextStartTest {
    private val server = startStub()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = server.stop()

    @Test
    fun rememberedPasswordPrefillsAndLogsInSilentlyAtTheNextStart() {
        // Seeds the remember flag and the credentials under the keys the app reads at start, with
        // no session tokens present.
        appPrefs().edit().putBoolean("remember_password", true)
            .putString("saved_cardNo", "W001").putString("saved_password", "123456").commit()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.awaitText("抢单大厅")
        }
    }

    @Test
    fun aSavedSessionStartsOnTheShellOfItsRole() {
        // Creates a real session on the server and stores its tokens, then adds the staff id and
        // role from the login response. With these, the start screen can be chosen from the
        // preferences without logging in.
        val vo = saveSessionOf("W001")
        appPrefs().edit().putLong("staff_id", vo.staffId).putString("staff_role", vo.role).commit()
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

    @Test
    fun expiredAccessTokenIsRefreshedWithoutTheCallerNoticing() {
        saveSessionOf("W001")
        val old = appPrefs().getString("auth_token", null)
        server.expireAccessTokens()
        val profile = runBlocking { api.getProfile() }
        assertEquals(true, profile.body()?.isSuccess)
        // The call succeeds and the stored access token differs from the old one, which shows the
        // interceptor saved a new token.
        assertNotEquals(old, appPrefs().getString("auth_token", null))
    }

    @Test
    fun withoutRefreshTokenTheSavedCredentialsLogInAgain() {
        saveSessionOf("W001")
        // Removing the refresh token while remember_password is on leaves the saved card number
        // and password as the only way back in.
        appPrefs().edit().remove("refresh_token").putBoolean("remember_password", true)
            .putString("saved_cardNo", "W001").putString("saved_password", "123456").commit()
        server.expireAccessTokens()
        assertEquals(true, runBlocking { api.getProfile() }.body()?.isSuccess)
    }

    @Test
    fun twoRequestsMeetingA401TogetherBothGoThroughWhenTheFirstRefreshRotatesTheToken() {
        saveSessionOf("W001")
        server.expireAccessTokens()
        // 两个请求都拿到 401 后在刷新锁前排队，再一起放行
        val lock = NetworkModule::class.java.getDeclaredField("tokenRefreshLock").apply { isAccessible = true }.get(null)
        val results = java.util.concurrent.ConcurrentLinkedQueue<Boolean>()
        // Inside the synchronized block, both threads start, and the loop polls the thread dump
        // until two threads are blocked on this lock's identity hash, meaning both have met the
        // 401 and queued. Leaving the block lets them through one at a time.
        val threads = synchronized(lock) {
            List(2) { kotlin.concurrent.thread { results += runBlocking { api.getProfile() }.body()?.isSuccess == true } }.also {
                val mx = java.lang.management.ManagementFactory.getThreadMXBean()
                while (mx.dumpAllThreads(true, false).count { t -> t.lockInfo?.identityHashCode == System.identityHashCode(lock) } < 2) Thread.sleep(10)
            }
        }
        threads.forEach { it.join() }
        // Both results must be true. The queue records them in finish order, but with both true
        // the order does not matter.
        assertEquals(listOf(true, true), results.toList())
    }

    @Test
    fun refusedRefreshClearsTokensAndBroadcastsExpiry() {
        saveSessionOf("W001")
        server.expireAccessTokens()
        server.revokeRefreshTokens()
        // 调用方拿到的是服务器的 401，而不是已关闭的响应
        assertEquals(401, runBlocking { api.getProfile() }.code())
        // A refused refresh removes the stored refresh token.
        assertNull(appPrefs().getString("refresh_token", null))
        val sent = org.robolectric.Shadows.shadowOf(androidx.test.core.app.ApplicationProvider
            .getApplicationContext<android.app.Application>()).broadcastIntents
        // last() checks only the most recent broadcast, so any broadcasts sent earlier do not
        // affect the result.
        assertEquals("com.garnorio.app.ACTION_TOKEN_EXPIRED", sent.last().action)
    }
}

/** AuthRepository's login state follows login and logout. */
@RunWith(RobolectricTestRunner::class)
class AuthStateTest {
    private val server = startStub()

    @After
    fun stop() = server.stop()

    @Test
    fun isLoggedInFollowsLoginAndLogout() {
        val repository = AuthRepositoryImpl(ApplicationProvider.getApplicationContext(), appApi())
        val seen = mutableListOf<Boolean>()
        // Unconfined runs the collector in the launching thread up to its first suspension, so the
        // first value is recorded before login starts, and later values are recorded as they are
        // emitted.
        val scope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Unconfined)
        scope.launch { repository.isLoggedIn().collect { seen += it } }
        runBlocking { repository.login("W001", "123456").getOrThrow() }
        runBlocking { repository.logout() }
        scope.cancel()
        // Exactly false, true, false: the flow emits no repeated value between the changes.
        assertEquals(listOf(false, true, false), seen)
    }
}

/** Logs [cardNo] in through the app's API and keeps the session's tokens where the app keeps them. */
fun saveSessionOf(cardNo: String) = runBlocking { appApi().staffLogin(cardNo, "123456").body()!!.data!! }.also {
    // The !! on the response and its data makes a refused login fail at once. The tokens are
    // written under the keys the app reads, and the login data is returned for callers that need
    // staffId and role.
    appPrefs().edit().putString("auth_token", it.token).putString("refresh_token", it.refreshToken).commit()
}

/** The app's API, built through NetworkModule as the app's component builds it. */
fun appApi() = NetworkModule.provideGarnorioApi(
    NetworkModule.provideRetrofit(
        NetworkModule.provideOkHttpClient(androidx.test.core.app.ApplicationProvider.getApplicationContext()),
        NetworkModule.provideGson()
    )
)
