package com.garnorio.app

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.garnorio.app.service.MqttForegroundService
import com.garnorio.stub.StubServer
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** Starts the stand-in server on a free loopback port and points the app at it. */
fun startStub(): StubServer {
    java.security.Security.addProvider(TestKeyStore)
    return StubServer.start(0).also { System.setProperty("garnorio.base_url", it.baseUrl()) }
}

/**
 * Robolectric has no Android Keystore: this in-memory one stands in under its provider name, so
 * the remembered password is encrypted with an AES key that never leaves the key store.
 */
object TestKeyStore : java.security.Provider("AndroidKeyStore", "1.0", "in-memory Android Keystore for tests") {
    private fun readResolve(): Any = TestKeyStore
    val secretKeys: MutableMap<String, java.security.Key> = java.util.concurrent.ConcurrentHashMap()

    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    class Generator : javax.crypto.KeyGeneratorSpi() {
        private var alias = ""
        override fun engineInit(random: java.security.SecureRandom?) = throw UnsupportedOperationException()
        override fun engineInit(keysize: Int, random: java.security.SecureRandom?) = throw UnsupportedOperationException()
        override fun engineInit(params: java.security.spec.AlgorithmParameterSpec?, random: java.security.SecureRandom?) {
            alias = (params as android.security.keystore.KeyGenParameterSpec).keystoreAlias
        }
        override fun engineGenerateKey(): javax.crypto.SecretKey =
            javax.crypto.KeyGenerator.getInstance("AES", "SunJCE").apply { init(256) }.generateKey().also { secretKeys[alias] = it }
    }

    class Store : java.security.KeyStoreSpi() {
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) {}
        override fun engineGetKey(alias: String, password: CharArray?) = secretKeys[alias]
        override fun engineContainsAlias(alias: String) = alias in secretKeys
        override fun engineIsKeyEntry(alias: String) = alias in secretKeys
        override fun engineAliases(): java.util.Enumeration<String> = java.util.Collections.enumeration(secretKeys.keys)
        override fun engineSize() = secretKeys.size
        override fun engineDeleteEntry(alias: String) { secretKeys.remove(alias) }
        override fun engineGetCertificateChain(alias: String) = null
        override fun engineGetCertificate(alias: String) = null
        override fun engineGetCreationDate(alias: String) = null
        override fun engineSetKeyEntry(alias: String, key: java.security.Key, password: CharArray?, chain: Array<java.security.cert.Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<java.security.cert.Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: java.security.cert.Certificate) = throw UnsupportedOperationException()
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: java.security.cert.Certificate) = null
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
    }
}

fun appPrefs() = ApplicationProvider.getApplicationContext<Context>()
    .getSharedPreferences("garnorio_prefs", Context.MODE_PRIVATE)

/** Fills the login screen as a user would and taps 登录. */
fun ComposeTestRule.login(cardNo: String, password: String = "123456", remember: Boolean = false) {
    onNodeWithText("工号").performTextInput(cardNo)
    onNodeWithText("密码").performTextInput(password)
    if (remember) onNode(androidx.compose.ui.test.isToggleable()).performClick()
    onNodeWithText("登录").performClick()
}

/** Waits, driving the main looper, until the text shows. */
fun ComposeTestRule.awaitText(text: String, timeoutMs: Long = 10_000, substring: Boolean = false) =
    waitUntil(timeoutMs) { onAllNodes(androidx.compose.ui.test.hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

/** Another staff member's request straight to the stand-in server (as their own app would send it). */
fun com.garnorio.stub.StubServer.postAs(cardNo: String, path: String, json: String, method: String = "POST") =
    sendAs(cardNo, path, json, method)

fun com.garnorio.stub.StubServer.getAs(cardNo: String, path: String) = sendAs(cardNo, path, null, "GET")

private fun com.garnorio.stub.StubServer.sendAs(cardNo: String, path: String, json: String?, method: String): String {
    val http = java.net.http.HttpClient.newHttpClient()
    fun send(b: java.net.http.HttpRequest.Builder) =
        http.send(b.build(), java.net.http.HttpResponse.BodyHandlers.ofString()).body()
    val login = send(java.net.http.HttpRequest.newBuilder(java.net.URI(baseUrl() + "api/v1/staff/login"))
        .header("Content-Type", "application/x-www-form-urlencoded")
        .POST(java.net.http.HttpRequest.BodyPublishers.ofString("cardNo=$cardNo&password=123456")))
    val token = Regex("\"token\":\"([^\"]+)\"").find(login)!!.groupValues[1]
    val request = java.net.http.HttpRequest.newBuilder(java.net.URI(baseUrl() + path)).header("Authorization", "Bearer $token")
    if (json != null) request.header("Content-Type", "application/json").method(method, java.net.http.HttpRequest.BodyPublishers.ofString(json))
    return send(request)
}

/** The records of one list of the stand-in server's data (e.g. "orders"), as JSON. */
fun com.garnorio.stub.StubServer.records(list: String): List<com.google.gson.JsonObject> =
    com.google.gson.JsonParser.parseString(java.net.URI(baseUrl() + "__stub__/state").toURL().readText()).asJsonObject
        .getAsJsonObject("data").getAsJsonObject("state").getAsJsonArray(list)
        .map { it.asJsonObject }

/** The font size a text node is laid out with. */
fun ComposeTestRule.fontSizeOf(text: String): Float {
    val results = mutableListOf<androidx.compose.ui.text.TextLayoutResult>()
    onAllNodes(androidx.compose.ui.test.hasText(text))[0].fetchSemanticsNode()
        .config[androidx.compose.ui.semantics.SemanticsActions.GetTextLayoutResult].action!!.invoke(results)
    return results.first().layoutInput.style.fontSize.value
}

/** Waits, running what other threads post to the main looper, until the condition holds. */
fun awaitMain(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

/**
 * Debian's mosquitto on a free loopback port, with the app pointed at it (garnorio.mqtt_broker);
 * its log (stderr, unbuffered) shows when it runs and what clients subscribe.
 */
class Broker : AutoCloseable {
    val port = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
    private val log = StringBuffer()
    private val process: Process

    init {
        val conf = File.createTempFile("mosquitto", ".conf").apply { deleteOnExit() }
        conf.writeText("listener $port 127.0.0.1\nallow_anonymous true\nlog_dest stderr\nlog_type information\nlog_type subscribe\n")
        process = ProcessBuilder(tool("mosquitto"), "-c", conf.path).redirectErrorStream(true).start()
        thread(isDaemon = true) { process.inputStream.bufferedReader().forEachLine { log.appendLine(it) } }
        runCatching { awaitLog(" running") }.onFailure { close(); throw it }
        System.setProperty("garnorio.mqtt_broker", "tcp://127.0.0.1:$port")
    }

    fun awaitLog(text: String, timeoutMs: Long = 10_000) {
        val end = System.currentTimeMillis() + timeoutMs
        while (text !in log) {
            check(System.currentTimeMillis() < end && process.isAlive) { "mosquitto: no '$text' in\n$log" }
            Thread.sleep(20)
        }
    }

    /** Publishes with the broker's own client, QoS 1 as the app subscribes. */
    fun publish(topic: String, payload: String) {
        val pub = ProcessBuilder(tool("mosquitto_pub"), "-h", "127.0.0.1", "-p", "$port", "-q", "1", "-t", topic, "-m", payload)
            .redirectErrorStream(true).start()
        check(pub.waitFor() == 0) { pub.inputStream.bufferedReader().readText() }
    }

    override fun close() {
        process.destroy()
        process.waitFor()
    }

    private fun tool(name: String) = listOf("/usr/sbin/$name", "/usr/bin/$name").firstOrNull { File(it).canExecute() } ?: name
}

/**
 * Robolectric only records startService/startForegroundService: this runs the recorded starts of
 * MqttForegroundService as Android would, one service created once and onStartCommand per start.
 */
class ServiceHost {
    var controller: ServiceController<MqttForegroundService>? = null
    private var startId = 0

    fun run() {
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        while (true) {
            val intent = app.nextStartedService ?: return
            if (intent.component?.className != MqttForegroundService::class.java.name) continue
            val c = controller ?: Robolectric.buildService(MqttForegroundService::class.java, intent).create().also { controller = it }
            c.withIntent(intent).startCommand(0, ++startId)
        }
    }

    fun stop() {
        controller?.destroy()
    }
}
/**
 * Sets a recharge of the stand-in to a payment status (1 paid: with its pay time, trade number and
 * the hotel's balance credited, as the provider's notice would), reaching the stand-in's state by
 * reflection: only tests ever mark a payment paid, the stand-in answers unpaid.
 */
fun com.garnorio.stub.StubServer.setRechargeStatus(orderNo: String, status: Int) {
    fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }
    val data = field("d").get(this)!!
    val rc = (data.field("recharges").get(data) as List<*>).first { it!!.field("orderNo").get(it) == orderNo }!!
    rc.field("status").setInt(rc, status)
    if (status != 1) return
    rc.field("payTime").set(rc, java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '))
    rc.field("transactionId").set(rc, "TEST$orderNo")
    val hotel = (data.field("hotels").get(data) as List<*>).first { it!!.field("id").getLong(it) == rc.field("hotelId").getLong(rc) }!!
    hotel.field("balance").setDouble(hotel, hotel.field("balance").getDouble(hotel) + rc.field("amount").getDouble(rc))
}

/** Opens a date field's picker by its icon, types the date in the picker's text mode and confirms. */
fun ComposeTestRule.pickDate(icon: androidx.compose.ui.test.SemanticsNodeInteraction, date: java.time.LocalDate) {
    icon.performClick()
    onNode(androidx.compose.ui.test.hasContentDescription("Switch to text input mode")).performClick()
    onNode(androidx.compose.ui.test.hasText("Date") and androidx.compose.ui.test.hasSetTextAction())
        .performTextReplacement(date.format(java.time.format.DateTimeFormatter.ofPattern("MMddyyyy")))
    onNodeWithText("确定").performClick()
}

/** Waits until no node shows the text. */
fun ComposeTestRule.awaitGone(text: String, timeoutMs: Long = 10_000) =
    waitUntil(timeoutMs) { onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isEmpty() }
