package com.garnorio.app

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.garnorio.stub.StubServer

/** Starts the stand-in server on a free loopback port and points the app at it. */
fun startStub(): StubServer =
    StubServer.start(0).also { System.setProperty("garnorio.base_url", it.baseUrl()) }

fun appPrefs() = ApplicationProvider.getApplicationContext<Context>()
    .getSharedPreferences("garnorio_prefs", Context.MODE_PRIVATE)

/** Fills the login screen as a user would and taps 登录. */
fun ComposeTestRule.login(cardNo: String, password: String = "123456", remember: Boolean = false) {
    onNodeWithText("工号").performTextInput(cardNo)
    onNodeWithText("密码").performTextInput(password)
    if (remember) onNodeWithText("记住密码").performClick()
    onNodeWithText("登录").performClick()
}

/** Waits, driving the main looper, until the text shows. */
fun ComposeTestRule.awaitText(text: String, timeoutMs: Long = 10_000) =
    waitUntil(timeoutMs) { onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty() }
