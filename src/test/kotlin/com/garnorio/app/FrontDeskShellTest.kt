/*
 * Drives the front desk's UI after login under Robolectric against a fresh stub server per test,
 * logging in as F001 and waiting for the permission tab's "开通权限" label before each test. Each test
 * moves to a tab by clicking its visible text and waits for text the server supplies. Where an
 * action writes data, the test checks the server's stored records or request counts, not only the
 * screen. Helpers fill the permission form, swipe the rooms list until its end marker shows, and
 * step the main looper's clock so time-driven refreshes fire.
 */
package com.garnorio.app

import android.os.Looper
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import com.garnorio.app.ui.MainActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The front desk's shell after login: its seven tabs and their jobs against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class FrontDeskShellTest {
    /**
     * Started as the instance is built, before the compose rule launches the activity. JUnit makes
     * a new instance for each test, so every test gets its own server and records.
     */
    private val server = startStub()

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun logIn() {
        // Waiting for the permission tab's label means every test starts from the shell rather
        // than the login screen.
        compose.login("F001")
        compose.awaitText("开通权限")
    }

    @After
    fun stop() = server.stop()

    /**
     * Counts the matching nodes without asserting, so it can return 0 and serve both waitUntil
     * conditions and absence checks.
     */
    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    private fun openPermission(roomNo: String, phone: String) {
        // Waits for the package line so the form is filled only after the package list has loaded.
        compose.awaitText("标准洗护 ¥39.0")
        // Replacement rather than input clears what an earlier call typed, so a test can call this
        // twice with different rooms.
        compose.onNodeWithText("房间号").performTextReplacement(roomNo)
        compose.onNodeWithText("客人手机号").performTextReplacement(phone)
        compose.onNodeWithText("确认开通").performClick()
    }

    /** Moves the main looper's clock a second at a time (the rooms' silent refresh waits 10 s on it) until [done]. */
    private fun advanceUntil(done: () -> Boolean) =
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); done() }

    /**
     * Opens the rooms tab and swipes the list up once per waitUntil check until the end-of-list
     * text "没有更多了" shows, which means the last page has loaded.
     */
    private fun openRoomsAndScrollToTheEnd() {
        compose.onNodeWithText("房间").performClick()
        compose.awaitText("房间 801")
        compose.waitUntil(10_000) {
            // hasScrollToIndexAction picks out the scrollable list, and each swipe moves it toward
            // the end, where the next page is requested.
            compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeUp() }
            count("没有更多了") > 0
        }
    }

    @Test
    fun landsOnThePermissionTab() {
        compose.onNodeWithText("确认开通").assertExists()
        compose.awaitText("标准洗护 ¥39.0")
    }

    @Test
    fun opensAPermissionAndShowsTheServersMessageForAnUnknownRoom() {
        // The unknown room comes first so that the server's refusal shows, and the valid room is
        // then submitted from the same form.
        openPermission("999", "13611112222")
        compose.awaitText("本酒店没有房间 999")
        openPermission("803", "13611112222")
        compose.awaitText("权限开通成功", substring = true)
        // single throws unless exactly one record has this phone, so this also proves the refused
        // room 999 stored nothing.
        val p = server.records("permissions").single { it["guestPhone"]?.asString == "13611112222" }
        assertEquals("803", p["roomNo"].asString)
        assertEquals(1, p["packageTypeId"].asInt)
        assertEquals(1, p["remainCount"].asInt)
    }

    @Test
    fun findsTheGuestByPhoneAndClosesThePermission() {
        openPermission("803", "13611112222")
        compose.awaitText("权限开通成功", substring = true)
        compose.onNodeWithText("客人").performClick()
        // Three records before filtering and one after the phone search show that the search
        // narrowed the list to this guest.
        compose.awaitText("共 3 条记录")
        compose.onNodeWithContentDescription("筛选").performClick()
        compose.onNodeWithText("手机号").performTextInput("13611112222")
        compose.onNodeWithText("搜索").performClick()
        compose.awaitText("共 1 条记录")
        compose.onNodeWithText("关闭权限").performClick()
        compose.awaitText("权限已关闭")
        // Status 0 on the server's record proves the close reached the server, not just the
        // screen.
        assertEquals(0, server.records("permissions").single { it["guestPhone"]?.asString == "13611112222" }["status"].asInt)
    }

    // A dialog holding a text field never gets idle under Robolectric on a window wider than 320dp
    // (robolectric/robolectric#8460), so this test runs on a 320dp-wide one.
    @Test
    @Config(qualifiers = "w320dp-h891dp")
    fun bindsATypedBagCodeToARoomsOrderAndPagesOnScroll() {
        compose.onNodeWithText("房间").performClick()
        compose.awaitText("房间 801")
        compose.onNodeWithText("房间 801").performClick()
        compose.awaitText("待绑订单 (1)")
        compose.onNodeWithText("绑定").performClick()
        // The code goes into the field labelled for scanner input, the same way a scanner would
        // type it.
        compose.onNodeWithText("扫码枪模式：等待扫码枪输入...").performTextInput("00002001")
        compose.onNodeWithText("确认绑定").performClick()
        compose.awaitText("绑定成功！")
        // Order 1001's stored bagCode must equal the typed code, which proves the bind went to the
        // server.
        assertEquals("00002001", server.records("orders").single { it["id"].asLong == 1001L }["bagCode"].asString)
        // Scrolling to the end afterwards checks that later pages, which hold room 906, still load
        // after a bind.
        openRoomsAndScrollToTheEnd()
        compose.onNodeWithText("房间 906").assertExists()
    }

    @Test
    fun roomsStopPagingAtTheLastPage() {
        openRoomsAndScrollToTheEnd()
        // One more swipe at the end of the list must not ask for another page.
        compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeUp() }
        compose.waitForIdle()
        // Room 906 shows exactly once, so no page was appended twice, and no request for page 3
        // was ever sent.
        assertEquals(1, count("房间 906"))
        assertEquals(0, server.calls("pageNum=3"))
    }

    @Test
    fun roomsSilentRefreshLeavesAnUnchangedListAloneAndTakesAChangedOne() {
        openRoomsAndScrollToTheEnd()
        // A baseline of page-1 requests, which every silent refresh also makes.
        val refreshes = server.calls("pageNum=1")
        // 刷新一次接一次：第 2 次请求发出时第 1 次的结果已处理；数据没变，列表不回到第 1 页，第 2 页也就不会重新加载
        advanceUntil { server.calls("pageNum=1") >= refreshes + 3 }
        // Page 2 was still loaded only once, so the unchanged refreshes did not reset the list to
        // page 1.
        assertEquals(1, server.calls("pageNum=2"))
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        // Before the other device binds a bag, two rooms each show one pending order.
        assertEquals(2, count("1 单待绑"))
        // 另一台设备给 802 的订单绑了袋：下一次刷新把变化带到屏幕上
        server.postAs("F001", "api/v1/bag/00002002/bind-room", """{"roomNo":"802","orderId":1002,"qrType":1}""", "PUT")
        advanceUntil { count("1 单待绑") == 1 }
    }

    @Test
    fun confirmsADeposit() {
        compose.onNodeWithText("存衣").performClick()
        compose.awaitText("LX20250601001")
        // Combining the two matchers picks the confirm button that sits beside this order number,
        // because every order row has its own "确认存衣" button.
        compose.onNode(hasText("确认存衣") and hasAnySibling(hasText("LX20250601001"))).performClick()
        compose.awaitText("确认成功")
        // The confirmed order leaves the list, and on the server its orderStatus becomes 1.
        assertEquals(0, count("LX20250601001"))
        assertEquals(1, server.records("orders").single { it["id"].asLong == 1001L }["orderStatus"].asInt)
    }

    @Test
    fun grabTabIsTheWorkersGrabHall() {
        compose.onNodeWithText("抢单").performClick()
        compose.awaitText("LX20250601003")
    }

    @Test
    fun ordersTabOpensMyOrders() {
        compose.onNodeWithText("订单").performClick()
        compose.awaitText("我的订单")
    }

    @Test
    fun profileTabIsTheWorkersProfile() {
        compose.onNodeWithText("我的").performClick()
        compose.awaitText("王前台")
        compose.onNodeWithText("酒店前台").assertExists()
        compose.onNodeWithText("退出登录").assertExists()
    }
}
