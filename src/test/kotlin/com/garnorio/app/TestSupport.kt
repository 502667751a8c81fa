package com.garnorio.app

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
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

/** Another staff member's request straight to the stand-in server (as their own app would send it). */
fun com.garnorio.stub.StubServer.postAs(cardNo: String, path: String, json: String): String {
    val http = java.net.http.HttpClient.newHttpClient()
    fun send(b: java.net.http.HttpRequest.Builder) =
        http.send(b.build(), java.net.http.HttpResponse.BodyHandlers.ofString()).body()
    val login = send(java.net.http.HttpRequest.newBuilder(java.net.URI(baseUrl() + "api/v1/staff/login"))
        .header("Content-Type", "application/x-www-form-urlencoded")
        .POST(java.net.http.HttpRequest.BodyPublishers.ofString("cardNo=$cardNo&password=123456")))
    val token = Regex("\"token\":\"([^\"]+)\"").find(login)!!.groupValues[1]
    return send(java.net.http.HttpRequest.newBuilder(java.net.URI(baseUrl() + path))
        .header("Authorization", "Bearer $token").header("Content-Type", "application/json")
        .POST(java.net.http.HttpRequest.BodyPublishers.ofString(json)))
}

/** The font size a text node is laid out with. */
fun ComposeTestRule.fontSizeOf(text: String): Float {
    val results = mutableListOf<androidx.compose.ui.text.TextLayoutResult>()
    onAllNodes(androidx.compose.ui.test.hasText(text))[0].fetchSemanticsNode()
        .config[androidx.compose.ui.semantics.SemanticsActions.GetTextLayoutResult].action!!.invoke(results)
    return results.first().layoutInput.style.fontSize.value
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
