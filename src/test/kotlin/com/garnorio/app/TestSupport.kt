package com.garnorio.app

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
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
fun ComposeTestRule.awaitText(text: String, timeoutMs: Long = 10_000, substring: Boolean = false) =
    waitUntil(timeoutMs) { onAllNodes(androidx.compose.ui.test.hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

/** Another staff member's request straight to the stand-in server (as their own app would send it). */
fun com.garnorio.stub.StubServer.postAs(cardNo: String, path: String, json: String, method: String = "POST"): String {
    val http = java.net.http.HttpClient.newHttpClient()
    fun send(b: java.net.http.HttpRequest.Builder) =
        http.send(b.build(), java.net.http.HttpResponse.BodyHandlers.ofString()).body()
    val login = send(java.net.http.HttpRequest.newBuilder(java.net.URI(baseUrl() + "api/v1/staff/login"))
        .header("Content-Type", "application/x-www-form-urlencoded")
        .POST(java.net.http.HttpRequest.BodyPublishers.ofString("cardNo=$cardNo&password=123456")))
    val token = Regex("\"token\":\"([^\"]+)\"").find(login)!!.groupValues[1]
    return send(java.net.http.HttpRequest.newBuilder(java.net.URI(baseUrl() + path))
        .header("Authorization", "Bearer $token").header("Content-Type", "application/json")
        .method(method, java.net.http.HttpRequest.BodyPublishers.ofString(json)))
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
