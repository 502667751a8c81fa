/*
 * Covers the update flow at startup: each test writes a copy of the seed with its own
 * appVersion.versionCode into a temp folder, starts a server on that copy and only then launches
 * MainActivity. `start` and `until` are called in that order. `until` drives the main looper so
 * that the network threads' results reach the UI. The tests check the update dialog, the full
 * download and the install intent, cancelling mid-way, the case with no newer version, and a
 * download that fails because the APK was removed.
 */
package com.garnorio.app

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.garnorio.app.ui.MainActivity
import com.garnorio.stub.StubServer
import com.google.gson.JsonParser
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Update check at start, download with progress, install prompt, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    /**
     * Holds the copied APK and seed for each test; JUnit deletes them after it.
     */
    @get:Rule val tmp = TemporaryFolder()
    /**
     * An empty rule, because the activity must start only after the server exists and its base URL
     * is set.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StubServer
    private lateinit var scenario: ActivityScenario<MainActivity>
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** Serves the seed (with the given appVersion.versionCode) and its APK from a temp folder, then starts the app. */
    private fun start(versionCode: Int = 2): File {
        // Serving a copy lets a test delete the APK without touching the file kept in the
        // repository.
        val apk = File("stubs/server/app-update.apk").copyTo(tmp.newFile("app-update.apk"), overwrite = true)
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        // 2 makes the offered version newer than the app; 1 does not, and no dialog appears.
        seed.getAsJsonObject("appVersion").addProperty("versionCode", versionCode)
        val data = tmp.newFile("seed.json").apply { writeText(seed.toString()) }
        // Port 0 takes a free port, and the server reads the edited seed.
        server = StubServer.start(0, data.toPath())
        System.setProperty("garnorio.base_url", server.baseUrl())
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // The wait happens only when a dialog is expected, because with versionCode 1 it would
        // time out.
        if (versionCode > 1) until { has("发现新版本 1.1.0") }
        return apk
    }

    /** Lets the main looper run what the network threads post to it until [done] holds, for [ms] at most (failing past it unless [ms] was given). */
    private fun until(ms: Long = 0, done: () -> Boolean) {
        // If ms is 0, the limit is 10 s and running past it fails; if ms is given, running past it
        // just returns.
        val end = System.currentTimeMillis() + (if (ms > 0) ms else 10_000)
        while (!done()) {
            // until(500) { false } therefore simply runs the looper for about half a second.
            if (System.currentTimeMillis() >= end) { check(ms > 0) { "timed out" }; return }
            Thread.sleep(50)
            // Idling after the sleep delivers whatever the network threads posted while the test
            // waited.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @After fun stop() { scenario.close(); server.stop() }

    @Test fun newerVersionShowsNameLogAndSize() {
        start()
        compose.onNodeWithText("1. 修复若干问题\n2. 优化抢单体验").assertExists()
        compose.onNodeWithText("安装包大小：0 MB").assertExists()  // 3,567 bytes, shown in whole MB
    }

    @Test fun downloadRunsToTheEndAndPromptsInstall() {
        val apk = start()
        compose.onNodeWithText("立即更新").performClick()
        // The install prompt is only recorded as a started activity, so the test waits for it to
        // appear.
        until { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("com.garnorio.app.fileprovider", intent.data!!.authority)
        // The download must land here byte for byte equal to the served APK.
        val saved = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "updates/garnorio_1.1.0.apk")
        assertArrayEquals(apk.readBytes(), saved.readBytes())
        // The progress dialog closes once the install prompt starts.
        assertEquals(false, has("正在下载更新"))
    }

    @Test fun cancelMidWayClosesProgressAndInstallsNothing() {
        start()
        server.setFileRate(1000)  // about 3.6 s for the whole APK
        compose.onNodeWithText("立即更新").performClick()
        // Waits until the progress leaves 0%, so the cancel hits a download that is under way.
        until { !has("0%") }
        compose.onNodeWithText("正在下载更新").assertExists()
        compose.onNodeWithText("取消下载").performClick()
        // The progress dialog closes right away, without waiting for the looper.
        assertEquals(false, has("正在下载更新"))
        until(500) { false }
        // Half a second later there is still no install prompt and no toast, so the cancelled
        // download neither finished nor reported an error.
        assertNull(app.nextStartedActivity)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test fun noNewerVersionShowsNothing() {
        start(versionCode = 1)
        until(1000) { false }  // time for the check to come back
        compose.onNodeWithText("员工登录").assertExists()
        assertEquals(false, has("立即更新"))
    }

    @Test fun downloadErrorIsShown() {
        start().delete()  // the server no longer has the APK it offered
        compose.onNodeWithText("立即更新").performClick()
        until { ShadowToast.getTextOfLatestToast() != null }
        // The 404 status from the server reaches the user as a toast, and the progress dialog
        // closes.
        assertEquals("服务器返回 HTTP 404", ShadowToast.getTextOfLatestToast())
        assertEquals(false, has("正在下载更新"))
    }
}
