/*
 * Starts app-wide services on process start: stores itself statically, initialises file logging,
 * then the speech SDK and TTS manager, and finally wraps the uncaught-exception handler so crashes
 * are logged first.
 */
package com.garnorio.app

import android.app.Application
import com.garnorio.app.service.FlyTtsManager
import com.garnorio.app.util.FileLogger
import com.iflytek.cloud.SpeechUtility
import dagger.hilt.android.HiltAndroidApp
import dagger.hilt.internal.GeneratedComponentManager

@HiltAndroidApp
class GarnoRioApp : Application(), GeneratedComponentManager<Any> {
    companion object {
        lateinit var instance: Application
            private set

        /**
         * Read when the companion first loads, which happens at the instance assignment before
         * onCreate replaces the handler, so it holds the earlier one.
         */
        private var defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()
    }
    private val component by lazy { GarnoRioApp_Component(this) }

    override fun generatedComponent(): Any = component

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Must run before every logging call below.
        FileLogger.init(this)
        FileLogger.logAppStart()
        FileLogger.i("GarnoRioApp onCreate")
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID,engine_mode=msc")
        FlyTtsManager.init(this)
        // Catch-all: log uncaught crashes, then pass them on to the previous handler.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            FileLogger.e("UNCAUGHT EXCEPTION on thread=${thread.name}", throwable)
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }
}
