/*
 * Runs the manager's UI against the stub server, logging in as M001 and waiting for the hall's
 * "可抢订单" heading before each test. Tests move between tabs with tab(), press controls found by
 * text and a click action with click(), and wait for text the server supplies. The date filters
 * are set with pickDate to days counted back from today, and awaitGone waits until filtered-out
 * rows leave the screen. The server is stopped after each test.
 */
package com.garnorio.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.garnorio.app.ui.MainActivity
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The manager's shell after login: its six tabs and what each does against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ManagerShellTest {
    private val server = startStub()
    /**
     * Captured once per test, so every date picked within a test counts back from the same day.
     */
    private val today = LocalDate.now()

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun logIn() {
        compose.login("M001")
        compose.awaitText("可抢订单")
    }

    @After
    fun stop() = server.stop()

    private fun tab(label: String) = compose.onNodeWithText(label).performClick()
    /**
     * Requiring a click action picks the filter chip or button even when list rows show the same
     * word, such as a record's status.
     */
    private fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()
    /**
     * Counts the matching nodes without asserting, for use in waitUntil and in equality checks.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test
    fun everyTabOpensWithDataFromTheServer() {
        compose.awaitText("房号：803")
        tab("订单"); compose.awaitText("LX20250601006")
        tab("账户"); compose.awaitText("¥412.00")
        tab("统计"); compose.awaitText("总单数")
        compose.awaitText("¥24.00")
        tab("明细"); compose.awaitText("LX20250601010")
        tab("我的"); compose.awaitText("赵经理")
    }

    @Test
    fun grabbingAnOrderTakesItOffTheHall() {
        compose.awaitText("房号：803")
        // Three hall orders carry the "拼单" label. After the first one is grabbed, waitUntil polls
        // until only two remain.
        assertEquals(3, count("拼单"))
        compose.onAllNodesWithText("拼单").onFirst().performClick()
        compose.waitUntil(10_000) { count("拼单") == 2 }
    }

    @Test
    fun aCustomerOrderOpensItsDetail() {
        tab("订单")
        compose.awaitText("LX20250601006")
        compose.onNodeWithText("LX20250601006").performClick()
        compose.awaitText("订单详情")
    }

    @Test
    fun rechargeRecordsFilterByDateAndStatus() {
        tab("账户")
        compose.onNodeWithText("充值记录").performClick()
        compose.awaitText("RC20250520001")
        click("已支付")
        // Choosing the paid filter removes the unpaid record and keeps the paid one.
        compose.awaitGone("RC20250528002")
        compose.onNodeWithText("RC20250520001").assertExists()
        click("全部")
        compose.awaitText("RC20250528002")
        // With the start date five days back, the query drops the older record and keeps the newer
        // one.
        compose.pickDate(compose.onNodeWithContentDescription("选择开始日期"), today.minusDays(5))
        click("查询")
        compose.awaitGone("RC20250520001")
        compose.onNodeWithText("RC20250528002").assertExists()
    }

    @Test
    fun wechatAndAlipayRechargesShowTheirOutcomeAndStayUnpaid() {
        tab("账户")
        compose.awaitText("¥412.00")
        compose.onNodeWithText("充值金额（元）").performTextInput("50")
        compose.onNodeWithText("立即充值").performClick()
        // The default payment method fails first with the not-installed message. The test then
        // switches to Alipay and tries again.
        compose.awaitText("未安装微信")
        compose.onNodeWithText("支付宝").performClick()
        compose.onNodeWithText("立即充值").performClick()
        // 无支付宝 App 时 PayTask 自己的答复（这里是它的重复请求保护）
        compose.awaitText("重复请求")
        compose.onNodeWithText("充值记录").performClick()
        click("待支付")
        // After both failed attempts, the pending filter lists three records in all.
        compose.awaitText("共 3 条")
    }

    @Test
    fun statisticsByDayAndByMonthOverAChosenRange() {
        tab("统计")
        compose.awaitText("总单数")
        compose.pickDate(compose.onNodeWithContentDescription("选择开始日期"), today.minusDays(7))
        click("查询")
        // With the range starting seven days back, the daily view averages 2.25. The monthly view
        // starting three days back averages 3.00.
        compose.awaitText("日均 ¥2.25")
        click("按月")
        compose.pickDate(compose.onNodeWithContentDescription("选择开始日期"), today.minusDays(3))
        click("查询")
        compose.awaitText("日均 ¥3.00")
        // 结束早于开始：原样发出，服务器拒绝，页面显示它的答复
        compose.pickDate(compose.onNodeWithContentDescription("选择结束日期"), today.minusDays(10))
        click("查询")
        compose.awaitText("结束日期不能早于开始日期")
    }

    @Test
    fun consumptionByDatesByOrderNumberAndWithNone() {
        tab("明细")
        compose.awaitText("LX20250601010")
        compose.onNodeWithText("LX20250525023").assertExists()
        compose.onNodeWithContentDescription("展开筛选").performClick()
        compose.onNodeWithText("订单编号").performTextInput("LX20250601010")
        compose.onNodeWithText("搜索").performClick()
        // Searching by one order number hides the other orders.
        compose.awaitGone("LX20250601011")
        compose.onNodeWithText("LX20250601010").assertExists()
        // 查询后卡片收起；再展开，清空订单号（查全部）并改开始日期
        compose.onNodeWithContentDescription("展开筛选").performClick()
        compose.onNodeWithText("订单编号").performTextReplacement("")
        // The first node described as "选择" is taken as the start-date picker.
        compose.pickDate(compose.onAllNodesWithContentDescription("选择")[0], today.minusDays(3))
        compose.onNodeWithText("搜索").performClick()
        compose.awaitText("LX20250601011")
        compose.onNodeWithText("LX20250525023").assertDoesNotExist()
        // The expand control is present again because the filter card collapsed after the search.
        compose.onNodeWithContentDescription("展开筛选").assertExists()
    }

    @Test
    fun profileOpensSettingsHelpAboutAndLogsOut() {
        tab("我的")
        compose.awaitText("赵经理")
        // Sends back through the activity's dispatcher, returning from each sub-screen to the
        // profile tab before the next item is opened.
        fun back() = compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("设置").performClick()
        compose.awaitText("部分界面需要重启应用后生效"); back()
        compose.onNodeWithText("帮助与反馈").performClick()
        compose.awaitText("问题描述"); back()
        compose.onNodeWithText("关于").performClick()
        compose.awaitText("使用指南"); back()
        compose.onNodeWithText("退出登录").performClick()
        // Logging out lands on the staff login screen.
        compose.awaitText("员工登录")
    }
}
