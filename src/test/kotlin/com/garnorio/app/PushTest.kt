/*
 * Tests the push path end to end. The worker logs in through the UI, ServiceHost runs the service
 * the app starts, and a collector gathers that service's order events. Setup then waits until the
 * broker's log shows the subscription to the specify topic. Each test publishes JSON through
 * Broker, waits on the main looper until an event arrives, and checks three outputs: notifications
 * on the order_notification channel, the texts recorded in SpeechSynthesizer.SPOKEN, and the list
 * of collected OrderEvents. Teardown cancels the collector, then stops the service host, the
 * broker and the server.
 */
package com.garnorio.app

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.garnorio.app.domain.manager.OrderEvent
import com.garnorio.app.service.FlyTtsManager
import com.garnorio.app.service.MqttForegroundService
import com.garnorio.app.ui.MainActivity
import com.garnorio.app.util.FileLogger
import java.time.Duration
import java.util.Locale
import com.iflytek.cloud.SpeechSynthesizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * Worker W001 (hotel 1) logs in through the login screen; the service the app starts subscribes
 * to the loopback mosquitto, and each message is published with mosquitto_pub. The grab hall and
 * my-orders screens are not in the build yet, so the refresh is checked as the events the service
 * emits on the app's singleton OrderEventManager, which those ViewModels collect.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val server = startStub()
    private val broker = Broker()
    private val host = ServiceHost()
    private val events = mutableListOf<OrderEvent>()
    /**
     * Unconfined appends each event in the thread that emits it, as soon as it is emitted.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun workerLoggedIn() {
        // SPOKEN is held on the class and outlives a test, so it is cleared before the login can
        // add anything to it.
        SpeechSynthesizer.SPOKEN.clear()
        compose.login("W001")
        compose.awaitText("抢单大厅")
        host.run()
        // controller!! depends on run() above having created the service. The collected flow is
        // that service's order event manager.
        scope.launch { host.controller!!.get().orderEventManager.events.collect { events += it } }
        // Waiting for this topic in the broker's log ensures the subscriptions exist before any
        // test publishes, since a message published earlier would not reach the service.
        broker.awaitLog("xiyiji/hotel/1/specify/message")
    }

    @After
    fun stop() {
        scope.cancel()
        host.stop()
        broker.close()
        server.stop()
    }

    /**
     * Only notifications on the order_notification channel count, so the service's own foreground
     * notification is left out.
     */
    private fun orderNotices() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()
        .getSystemService(NotificationManager::class.java)).allNotifications.filter { it.channelId == "order_notification" }

    private fun publishAndAwait(topic: String, payload: String) {
        broker.publish(topic, payload)
        // Returns once at least one event is collected. Tests publish messages that should produce
        // nothing before their last message, so those have already been handled when this returns.
        awaitMain { events.isNotEmpty() }
    }

    @Test
    fun newGrabOrderNotifiesSpeaksAndRefreshesTheGrabHall() {
        // 李师傅放弃了他抢的 1013：服务器上它重新待抢，大厅要等推送才刷新
        server.postAs("W002", "api/v1/k-occ/wx/applet/worker/grab/cancel", """{"orderId":"LX20250601013"}""")
        publishAndAwait(WORKERS, """{"action":"new_grab_order","orderId":1003,"orderNo":"LX20250601003","message":"803房有新的待抢订单"}""")
        // single fails unless exactly one order notification was posted.
        val notice = orderNotices().single()
        assertEquals("新待抢订单", notice.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("803房有新的待抢订单", notice.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf("803房有新的待抢订单"), SpeechSynthesizer.SPOKEN)
        assertEquals(listOf(OrderEvent.RefreshGrabOrders), events)
        compose.awaitText("LX20250601013")
        // 点通知：打开 MainActivity，带上订单号
        notice.contentIntent.send()
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        // Drains the queue of started activities and keeps the last one, which is the activity the
        // notification's intent opened.
        val opened = generateSequence { app.nextStartedActivity }.last()
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        assertEquals(1003L, opened.getLongExtra("orderId", -1))
    }

    @Test
    fun grabClaimedSpeaksAndRefreshesTheGrabHall() {
        publishAndAwait(WORKERS, """{"action":"grab_claimed","orderId":1003}""")
        assertEquals(listOf("有人抢单成功"), SpeechSynthesizer.SPOKEN)
        assertEquals(listOf(OrderEvent.RefreshGrabOrders), events)
        // A claimed grab is spoken and refreshes the hall but posts no notification.
        assertEquals(0, orderNotices().size)
    }

    @Test
    fun grabCancelledOnlyRefreshesTheGrabHall() {
        publishAndAwait(HOTEL, """{"action":"grab_cancelled","orderId":1003}""")
        assertEquals(listOf(OrderEvent.RefreshGrabOrders), events)
        assertEquals(0, SpeechSynthesizer.SPOKEN.size + orderNotices().size)
    }

    @Test
    fun grabCompletedRefreshesMyOrders() {
        publishAndAwait(WORKERS, """{"action":"grab_completed","orderId":1004,"message":"804房已取衣"}""")
        assertEquals(listOf("804房已取衣"), SpeechSynthesizer.SPOKEN)
        assertEquals(listOf(OrderEvent.RefreshMyOrders), events)
    }

    @Test
    fun specifyNotifyIsKeptOnlyForThisStaff() {
        // The message addressed to staff 2 is published first without waiting. The worker is staff
        // 1, so only the second message produces a notification, speech and an event.
        broker.publish(SPECIFY, """{"action":"specify_notify","orderId":1005,"message":"给李师傅","staffId":2}""")
        publishAndAwait(SPECIFY, """{"action":"specify_notify","orderId":1005,"message":"805房订单转给您","staffId":1}""")
        assertEquals("805房订单转给您", orderNotices().single().extras.getString(Notification.EXTRA_TEXT))
        assertEquals(listOf("805房订单转给您"), SpeechSynthesizer.SPOKEN)
        assertEquals(listOf(OrderEvent.RefreshMyOrders), events)
    }

    @Test
    fun messageWithoutNumericOrderIdIsDropped() {
        // A string orderId gets the message dropped, so only the numeric message that follows
        // produces an event.
        broker.publish(WORKERS, """{"action":"new_grab_order","orderId":"LX20250601003","message":"803房有新的待抢订单"}""")
        publishAndAwait(WORKERS, """{"action":"grab_cancelled","orderId":1003}""")
        assertEquals(listOf(OrderEvent.RefreshGrabOrders), events)
        assertEquals(0, SpeechSynthesizer.SPOKEN.size + orderNotices().size)
    }

    @Test
    fun aMessageBeforeTheSpeechEngineIsReadyIsSpokenOnceItIs() {
        FlyTtsManager.release()
        // After FlyTtsManager is released, the test takes the most recent TextToSpeech instance
        // and makes Chinese available on it, while its init callback has not yet fired.
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE)
        publishAndAwait(WORKERS, """{"action":"grab_claimed","orderId":1003}""")
        // Nothing is spoken while the engine has not reported init.
        assertEquals(emptyList<String>(), shadowOf(tts).spokenTextList)
        // Reporting SUCCESS and then draining the main looper lets the waiting message be spoken.
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("有人抢单成功"), shadowOf(tts).spokenTextList)
    }

    @Test
    fun aRetryAfterAFailedConnectIsDroppedWhenTheServiceIsDestroyed() {
        // With the broker closed, every connect attempt fails and is logged as "Connect FAILED".
        broker.close()
        fun failures() = FileLogger.getLogFiles().sumOf { Regex("Connect FAILED").findAll(it.readText()).count() }
        // Counts failures across all log files before the start, so only new failures count later.
        val before = failures()
        MqttForegroundService.start(ApplicationProvider.getApplicationContext(), 1L, 1L, "WORKER")
        // A second ServiceHost runs the service that was just started with the ids 1, 1 and the
        // WORKER role.
        val second = ServiceHost().apply { run() }
        // Waits for a new logged failure, which means a connect attempt has failed.
        awaitMain { failures() > before }
        second.stop()
        // Moves the main looper's clock eleven seconds forward so any pending work comes due after
        // the service is destroyed. Its mqttClient field must still be null afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        val client = MqttForegroundService::class.java.getDeclaredField("mqttClient").apply { isAccessible = true }
        assertNull(client.get(second.controller!!.get()))
    }

    private companion object {
        const val HOTEL = "xiyiji/hotel/1/message"
        const val WORKERS = "xiyiji/hotel/1/1/message"
        const val SPECIFY = "xiyiji/hotel/1/specify/message"
    }
}
