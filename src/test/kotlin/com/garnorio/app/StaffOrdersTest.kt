/*
 * Drives the worker's order screens end to end through MainActivity against the stub server: each
 * test logs in as W001, opens the 订单 tab and acts on order cards, which are found by their order
 * numbers. Helpers limit every match to one card, to the open dialog or to its popup menu, so that
 * the same button text elsewhere is not hit. The tests check the results the UI shows, and some
 * check the server state. ScanOpenLockerTest skips the UI and calls the scan use case and
 * ScanViewModel on the app repository, with a saved session.
 */
package com.garnorio.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ApplicationProvider
import com.garnorio.app.ui.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The worker's 订单 tab (W001 holds 1006..1009 and 1014 in progress, 1010/1011 done), order detail and scan room. */
// Robolectric freezes a dialog holding a text field on windows wider than 320dp (robolectric#8460).
@Config(qualifiers = "w320dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class StaffOrdersTest {
    /**
     * JUnit builds a new instance for each test, so each test starts its own server with fresh
     * data; the field initializer runs before the rule launches the activity.
     */
    private val server = startStub()

    /**
     * The activity starts only when the rule applies, after construction, so the app starts with
     * the server's base URL already set.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun openOrders() {
        // Leaves the test on the order list with W001's cards loaded.
        compose.login("W001")
        compose.awaitText("抢单大厅")
        compose.onNodeWithText("订单").performClick()
        // Waiting for order 1006 means the first load has finished before any helper looks up a
        // card.
        compose.awaitText(no(1006))
    }

    @After
    fun stop() = server.stop()

    /**
     * For example, no(1006) gives "LX20250601006".
     */
    private fun no(id: Int) = "LX2025060$id"
    /**
     * The node must match one card exactly, so a duplicated order number would make the later
     * actions fail.
     */
    private fun card(id: Int) = compose.onNodeWithText(no(id))
    /** Waits for the reloaded list to show [shown], then checks [notShown] is not in it. */
    private fun listed(shown: Int, vararg notShown: Int) {
        // Checking for absence before the reload has finished could still see the old list, so the
        // test first waits for a card that only the new list shows.
        compose.awaitText(no(shown))
        notShown.forEach { card(it).assertDoesNotExist() }
    }
    /**
     * Requiring a selectable node picks the tab itself and not another node with the same label.
     */
    private fun tab(label: String) = compose.onNode(hasText(label) and isSelectable()).performClick()
    /**
     * Every card has the same buttons, so the match is limited to the button inside the card whose
     * text holds this order number.
     */
    private fun onCard(id: Int, button: String) =
        compose.onNode(hasText(button) and hasAnyAncestor(hasText(no(id)))).performClick()
    /**
     * A long press on each card enters selection mode and adds the card to the selection.
     */
    private fun select(vararg ids: Int) = ids.forEach { card(it).performSemanticsAction(SemanticsActions.OnLongClick) }
    /**
     * Replacing the text, not appending to it, lets a test type into the same dialog field again
     * and overwrite the earlier value.
     */
    private fun typeInDialog(text: String) =
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement(text)
    /** Opens the status dialog's menu (showing [current]) and picks [status]. */
    private fun pickStatus(current: String, status: String) {
        // The control that shows the current status opens the menu, and the choice is then made
        // from the popup, not the dialog.
        compose.onNode(hasText(current) and hasAnyAncestor(isDialog())).performClick()
        compose.onNode(hasText(status) and hasAnyAncestor(isPopup())).performClick()
    }

    @Test
    fun eachTabListsItsOrdersByTapSwipeAndPull() {
        // Maps each tab to one order that only that tab is expected to list.
        mapOf("待取脏衣" to 1006, "洗涤中" to 1014, "待取净衣" to 1009, "已完成" to 1010).forEach { (label, id) ->
            tab(label)
            compose.awaitText(no(id))
        }
        tab("洗涤中")
        listed(1007, 1006)
        // A left swipe on the list moves to the next tab, which lists 1008.
        card(1007).performTouchInput { swipeLeft() }
        compose.awaitText(no(1008))
        tab("全部")
        compose.awaitText(no(1006))
        // W001 claims 1003 through a direct HTTP call, so the app does not know about it until the
        // pull-to-refresh below reloads the list.
        server.postAs("W001", "api/v1/k-occ/wx/applet/worker/grab/claim", """{"orderId":"${no(1003)}"}""")
        // The drag runs 1200 px down from the top of the card, far enough to start a refresh.
        card(1006).performTouchInput { swipeDown(startY = top, endY = top + 1200f) }
        compose.awaitText(no(1003))
    }

    @Test
    fun transfersOneOrder() {
        onCard(1006, "转单")
        typeInDialog("客人改约")
        compose.onNodeWithText("确定").performClick()
        compose.awaitText("转单成功")
        // After the transfer, 1006 leaves W001's list.
        listed(1007, 1006)
    }

    @Test
    fun changesOneOrdersStatus() {
        onCard(1006, "状态")
        // Moves 1006 from 待取脏衣 to 洗涤中, so the order then shows in the 洗涤中 tab.
        pickStatus("待取脏衣", "洗涤中")
        compose.onNodeWithText("确定").performClick()
        compose.awaitText("状态修改成功")
        tab("洗涤中")
        compose.awaitText(no(1006))
    }

    @Test
    fun uploadsAPhotoFromTheCamera() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        onCard(1006, "拍照") // the first tap asks for the camera permission (granted), the second opens the camera
        // Lets the permission result and the camera launch settle before the next tap or the
        // activity lookup.
        compose.waitForIdle()
        onCard(1006, "拍照")
        compose.waitForIdle()
        compose.activityRule.scenario.onActivity {
            // The started camera activity is only recorded, so the test feeds back its result by
            // hand: an 8x8 bitmap under the "data" extra with RESULT_OK.
            val camera = shadowOf(it).nextStartedActivityForResult
            val photo = Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
            shadowOf(it).receiveResult(camera.intent, Activity.RESULT_OK, photo)
        }
        compose.awaitText("照片上传成功")
    }

    @Test
    fun reportsExtraItemsAfterTheDialogRefusesAFraction() {
        onCard(1006, "件数")
        typeInDialog("2.5")
        compose.onNodeWithText("确定").performClick()
        // The fraction is refused while the dialog stays open, so the same field takes the next
        // value.
        compose.awaitText("请输入大于 0 的整数")
        typeInDialog("8")
        compose.onNodeWithText("确定").performClick()
        compose.awaitText("上报成功，超出 3 件，需补缴 ¥24.00，客人取衣时支付")
    }

    @Test
    fun batchChangesTwoOrdersOfOneStatus() {
        tab("洗涤中")
        compose.awaitText(no(1014))
        select(1007)
        card(1014).performClick() // once selecting, a tap selects too
        // The count covers both ways of selecting: the long press on 1007 and the plain tap on
        // 1014.
        compose.awaitText("已选 2 个订单")
        compose.onNodeWithText("批量改状态").performClick()
        pickStatus("待存衣", "待存净衣")
        compose.onNodeWithText("确定").performClick()
        compose.awaitText("批量修改完成")
        // Both orders leave 洗涤中 and the tab is left empty.
        compose.awaitText("暂无订单")
        tab("待存净衣")
        compose.awaitText(no(1014))
        compose.awaitText(no(1007))
    }

    @Test
    fun batchStatusRefusesOrdersOfDifferentStatuses() {
        // 1006 and 1007 are in different statuses, so the batch action must refuse before it opens
        // the status dialog.
        select(1006, 1007)
        compose.onNodeWithText("批量改状态").performClick()
        compose.awaitText("批量修改状态要求所选订单为同一状态，当前包含 2 种不同状态")
        // The status dialog's title must not appear.
        compose.onNodeWithText("修改订单状态").assertDoesNotExist()
    }

    @Test
    fun batchTransfersTwoOrders() {
        select(1006, 1007)
        compose.onNodeWithText("批量转单").performClick()
        compose.awaitText("批量转单（2 个订单）")
        typeInDialog("交班")
        compose.onNodeWithText("确定").performClick()
        compose.awaitText("批量转单完成")
        listed(1008, 1006, 1007)
    }

    @Test
    fun batchTransferGoesOnPastAnOrderTheServerRefuses() {
        tab("洗涤中")
        compose.awaitText(no(1014))
        select(1014, 1007) // 1014 was transferred twice already: the server refuses it
        compose.onNodeWithText("批量转单").performClick()
        compose.onNodeWithText("确定").performClick()
        compose.awaitText("批量转单完成")
        // 1014 stays after the refusal, while 1007 is still transferred, so one refused order does
        // not stop the batch.
        listed(1014, 1007)
    }

    @Test
    fun opensAnOrdersDetail() {
        // Runs the card's click action straight on its semantics node.
        card(1007).performSemanticsAction(SemanticsActions.OnClick)
        compose.awaitText("订单详情")
        compose.awaitText("星河酒店")
        compose.onNodeWithText("807").assertExists()
        compose.onNodeWithContentDescription("返回").performClick()
        compose.awaitText("我的订单")
    }

    /**
     * Opens the scanner, switches to manual entry and submits the code with the keyboard's action
     * instead of a button.
     */
    private fun scanRoomByTyping(code: String) {
        compose.onNodeWithContentDescription("扫码查房").performClick()
        compose.onNodeWithContentDescription("手动输入").performClick()
        compose.onNode(hasSetTextAction()).performTextInput(code)
        compose.onNode(hasSetTextAction()).performImeAction()
    }

    @Test
    fun scanRoomByTypedBagCodeShowsTheRoomAndOrder() {
        // In the stub's data, bag code 00001007 belongs to order 1007 in room 807.
        scanRoomByTyping("00001007")
        compose.awaitText("房间号：807")
        compose.awaitText("订单号：${no(1007)}")
    }

    @Test
    fun scanRoomWithAnUnknownBagCodeShowsTheServersMessage() {
        // The app shows the server's message as it stands.
        scanRoomByTyping("99999999")
        compose.awaitText("未找到该洗衣袋")
    }
}

/** A scanned bag opens its order's locker: the scan use case and the scan ViewModel, on the app's repository. */
@RunWith(RobolectricTestRunner::class)
class ScanOpenLockerTest {
    /**
     * Declared before the repository, so the server is running and its base URL is set when
     * appApi() is called.
     */
    private val server = startStub()
    private val repository = com.garnorio.app.data.repository.StaffRepositoryImpl(appApi())

    @Before
    fun workerLoggedIn() {
        // The repository calls below run with W001's saved session.
        saveSessionOf("W001")
    }

    @After
    fun stop() = server.stop()

    /**
     * Reads the order's orderStatus from the server's state, not from the app, so the locker
     * opening is checked where it happened.
     */
    private fun status(id: Int) = server.records("orders").first { it["id"].asInt == id }["orderStatus"].asInt

    @Test
    fun useCaseOpensTheScannedBagsLockerAndReturnsAFailedResolve() {
        val useCase = com.garnorio.app.domain.usecase.ScanAndOpenLockerUseCase(repository)
        // The use case is a suspend invoke that returns a Result, so runBlocking waits for it
        // here.
        val opened = kotlinx.coroutines.runBlocking { useCase("00001008") }
        // The server's message is used as the failure text if success is false.
        org.junit.Assert.assertTrue(opened.getOrThrow().message, opened.getOrThrow().success)
        org.junit.Assert.assertEquals(4, status(1008))
        val unknown = kotlinx.coroutines.runBlocking { useCase("99999999") }
        // An unknown bag code gives a failed Result that carries the server's message.
        org.junit.Assert.assertEquals("未找到该洗衣袋", unknown.exceptionOrNull()?.message)
    }

    @Test
    fun scanViewModelOpensTheLockerOfThePaddedBagCode() {
        val vm = com.garnorio.app.ui.scan.ScanViewModel(repository)
        // Passes the short code; the test name says the ViewModel pads it to the full bag code.
        vm.onBarcodeScanned("1007")
        // The ViewModel's work posts to the main looper, which awaitMain drives until the result
        // appears.
        awaitMain { vm.uiState.value.openLockerResult != null }
        org.junit.Assert.assertEquals(true, vm.uiState.value.openLockerResult?.success)
        org.junit.Assert.assertEquals(4, status(1007))
    }
}
