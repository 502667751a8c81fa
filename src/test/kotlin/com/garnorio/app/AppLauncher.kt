package com.garnorio.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.garnorio.app.ui.MainActivity
import com.garnorio.stub.StubServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of the test run): starts the stand-in server from stubs/,
 * points the app at it, starts GarnoRioApp and MainActivity under Robolectric and writes a
 * screenshot of the first screen to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        val server = StubServer.start(0)
        System.setProperty("garnorio.base_url", server.baseUrl())
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/screenshots/start.png").apply { parentFile?.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("App started against ${server.baseUrl()}; screenshot: ${file.absolutePath}")
        } finally {
            server.stop()
        }
    }
}
