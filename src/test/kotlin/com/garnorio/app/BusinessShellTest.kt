package com.garnorio.app

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garnorio.app.ui.MainActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The business staff's shell (B001, hotels 1 and 2) after login. */
@RunWith(RobolectricTestRunner::class)
class BusinessShellTest {
    private val server = startStub()

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun logIn() {
        compose.login("B001")
        compose.awaitText("经营看板")
    }

    @After
    fun stop() = server.stop()

    /** Waits for the card showing value over label. */
    private fun awaitStat(label: String, value: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(label) and hasText(value)).fetchSemanticsNodes().isNotEmpty() }

    private fun back() = compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun dashboardShowsTheStatisticsTheServerComputes() {
        val s = JsonParser.parseString(server.getAs("B001", "api/v1/business/order/statistics")).asJsonObject["data"].asJsonObject
        awaitStat("今日订单", s["todayOrders"].asString)
        awaitStat("今日金额", "¥" + String.format("%.2f", s["todayAmount"].asDouble))
        awaitStat("进行中订单", s["activeOrders"].asString)
        awaitStat("酒店数量", "2")
    }

    @Test
    fun tabsSwitchBetweenDataHotelsProfileAndDashboard() {
        compose.onNodeWithText("数据").performClick()
        // 两家酒店未取消的订单：酒店 1 十三单 39 元，酒店 2 两单 35 元
        awaitStat("累计订单", "15")
        awaitStat("累计金额", "¥577.00")
        compose.onNodeWithText("酒店").performClick()
        compose.awaitText("暂无酒店")
        compose.onNodeWithText("我的").performClick()
        compose.awaitText("钱业务")
        compose.onNodeWithText("看板").performClick()
        compose.awaitText("经营看板")
    }

    @Test
    fun profileOpensSettingsHelpAndAbout() {
        compose.onNodeWithText("我的").performClick()
        for ((entry, shown) in listOf("设置" to "部分界面需要重启应用后生效", "帮助与反馈" to "上传日志", "关于" to "使用指南")) {
            compose.awaitText("退出登录")
            compose.onNodeWithText(entry).performClick()
            compose.awaitText(shown)
            back()
        }
    }

    @Test
    fun logoutReturnsToLogin() {
        compose.onNodeWithText("我的").performClick()
        compose.onNodeWithText("退出登录").performClick()
        compose.awaitText("员工登录")
    }
}
