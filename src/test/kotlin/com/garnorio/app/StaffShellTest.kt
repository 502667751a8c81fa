/*
 * Checks the worker's shell after W001 logs in, on its home page 抢单大厅, against a fresh stub server
 * for each test. The tests cover switching tabs by tap, by swipe and by system back, grabbing
 * orders, including one that W002 claimed first through a direct request, and the 我的 entries: font
 * scale, log upload, the guide and logout. openProfileEntry always goes through the 我的 tab first,
 * so every entry is reached from the same place.
 */
package com.garnorio.app

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import com.garnorio.app.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The worker's shell after login, and the pieces every shell shares. */
@RunWith(RobolectricTestRunner::class)
class StaffShellTest {
    private val server = startStub()

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun logIn() {
        compose.login("W001")
        // Every test starts on the home tab with its content loaded.
        compose.awaitText("抢单大厅")
    }

    @After
    fun stop() = server.stop()

    private fun openProfileEntry(entry: String) {
        compose.onNodeWithText("我的").performClick()
        compose.onNodeWithText(entry).performClick()
    }

    @Test
    fun tabsSwitchByTapAndBySwipeWithWrapAround() {
        // 我的 is the rightmost tab, so the swipes below test the wrap-around at both ends.
        compose.onNodeWithText("我的").performClick()
        compose.awaitText("退出登录")
        // 最右再左滑回到最左
        compose.onNodeWithText("订单").performTouchInput { swipeLeft() }
        compose.awaitText("抢单大厅")
        // 最左再右滑到最右
        compose.onNodeWithText("订单").performTouchInput { swipeRight() }
        compose.awaitText("退出登录")
    }

    @Test
    fun systemBackToHomeSelectsTheHomeTab() {
        compose.onNodeWithText("我的").performClick()
        compose.awaitText("退出登录")
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.awaitText("抢单大厅")
        // The content alone is not enough: the bottom bar's 首页 item must also end up selected.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("首页") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun grabbingAPendingOrderOpensMyOrders() {
        // Waits for the pending order to load before looking for a grab button.
        compose.awaitText("LX20250601003")
        compose.onAllNodesWithText("立即抢单").onFirst().performClick()
        compose.awaitText("我的订单")
    }

    @Test
    fun anOrderAnotherWorkerGrabbedFirstShowsAsTaken() {
        compose.awaitText("LX20250601003")
        // W002 claims the order behind the app's back, so the card still offers it to W001.
        server.postAs("W002", "api/v1/k-occ/wx/applet/worker/grab/claim", """{"orderId":"LX20250601003"}""")
        // The card's text holds the order number among other text, so the ancestor is matched by
        // substring.
        compose.onNode(hasText("立即抢单") and hasAnyAncestor(hasText("LX20250601003", substring = true))).performClick()
        compose.awaitText("订单 LX20250601003 已被他人抢走")
    }

    @Test
    fun settingsChangeTheFontScaleOfEveryScreen() {
        openProfileEntry("设置")
        // The slider runs from 0.8 to 1.4 with 5 steps between the ends, that is 0.1 apart (0.8,
        // 0.9, ..., 1.4), and sits at 1.0; 1.2 is one of the allowed values.
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(1f, 0.8f..1.4f, 5)))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(1.2f) }
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.awaitText("退出登录")
        // The scale is checked on the profile screen, not on settings: 14 × 1.2 = 16.8 for the
        // 退出登录 text.
        assertEquals(14f * 1.2f, compose.fontSizeOf("退出登录"), 0.01f)
    }

    @Test
    fun helpUploadsAChosenLogFile() {
        openProfileEntry("帮助与反馈")
        // The only toggleable node on this screen marks a log file for upload.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("上传日志").performClick()
        compose.awaitText("上传成功")
    }

    @Test
    fun aboutShowsTheGuide() {
        openProfileEntry("关于")
        compose.awaitText("使用指南")
        compose.onNodeWithText("2. 底部导航栏").assertExists()
        // 第一节标题在顶栏下方，不被顶栏盖住
        val barBottom = compose.onNodeWithContentDescription("返回").getBoundsInRoot().bottom
        org.junit.Assert.assertTrue(compose.onNodeWithText("使用指南").getBoundsInRoot().top >= barBottom)
    }

    @Test
    fun logoutReturnsToLogin() {
        openProfileEntry("退出登录")
        // Logout returns to the login screen.
        compose.awaitText("员工登录")
    }
}
