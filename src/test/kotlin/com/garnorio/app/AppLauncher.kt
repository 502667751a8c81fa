package com.garnorio.app

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.garnorio.app.ui.MainActivity
import com.iflytek.cloud.SpeechSynthesizer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of the test run): starts the stand-in server from stubs/
 * and a loopback mosquitto, points the app at both, starts GarnoRioApp and MainActivity under
 * Robolectric and writes a screenshot of the first screen to target/screenshots/start.png.
 * With -Dgarnorio.login=<card no> it logs in through the login screen, runs the MQTT service the
 * app starts, and for -Dgarnorio.stay=<seconds> prints the notifications, speech and list refreshes
 * that messages published to the broker (mosquitto_pub) bring.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    private val server = com.garnorio.stub.StubServer.start(0, java.nio.file.Path.of(System.getProperty("garnorio.stub_data", "stubs/server/seed.json")))
        .also { System.setProperty("garnorio.base_url", it.baseUrl()) }
    private val broker = Broker()

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Also written straight to target/launcher.log: surefire hands the test's output on only at the end.
        val log = File("target/launcher.log").apply { writeText("") }
        fun say(line: String) = println(line).also { log.appendText(line + "\n") }
        val host = ServiceHost()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        try {
            shadowOf(Looper.getMainLooper()).idle()
            val view = compose.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/screenshots/start.png").apply { parentFile?.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            say("App started against ${server.baseUrl()}, MQTT broker tcp://127.0.0.1:${broker.port}; screenshot: ${file.absolutePath}")
            val cardNo = System.getProperty("garnorio.login") ?: return
            compose.login(cardNo)
            awaitMain { host.run(); host.controller != null }
            scope.launch { host.controller!!.get().orderEventManager.events.collect { say("刷新: ${it::class.simpleName}") } }
            say("$cardNo logged in; publish with: mosquitto_pub -h 127.0.0.1 -p ${broker.port} -q 1 -t <topic> -m '<json>'")
            val notifications = shadowOf(ApplicationProvider.getApplicationContext<Application>().getSystemService(NotificationManager::class.java))
            var shown = 0
            var spoken = SpeechSynthesizer.SPOKEN.size
            val end = System.currentTimeMillis() + 1000 * (System.getProperty("garnorio.stay") ?: "0").toLong()
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                notifications.allNotifications.filter { it.channelId == "order_notification" }.drop(shown).forEach {
                    shown++
                    say("通知: ${it.extras.getString(Notification.EXTRA_TITLE)} - ${it.extras.getString(Notification.EXTRA_TEXT)}")
                }
                SpeechSynthesizer.SPOKEN.drop(spoken).forEach { spoken++; say("朗读: $it") }
                Thread.sleep(100)
            }
        } finally {
            scope.cancel()
            host.stop()
            broker.close()
            server.stop()
        }
    }
}
