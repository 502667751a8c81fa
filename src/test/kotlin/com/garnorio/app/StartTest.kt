/*
 * Launches the app without logging in and checks that the login screen shows; tapping 登录 with an
 * empty card number then shows a prompt asking for it.
 */
package com.garnorio.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garnorio.app.ui.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsLoginAndAsksForCardNumber() {
        compose.onNodeWithText("员工登录").assertExists()
        compose.onNodeWithText("登录").performClick()
        compose.onNodeWithText("请输入工号").assertExists()
    }
}
