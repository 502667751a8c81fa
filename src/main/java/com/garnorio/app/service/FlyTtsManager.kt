/*
 * Wraps one on-device speech synthesizer for the whole app as shared singleton state. init creates
 * the synthesizer, and readiness arrives later through an init callback, which applies the voice
 * parameters and then sets isReady. speak hands text to the synthesizer on the main thread,
 * posting through a main-looper Handler when called from another thread. release stops and
 * destroys the synthesizer and clears the flag, so init must run again before speech works.
 */
package com.garnorio.app.service

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.garnorio.app.GarnoRioApp
import com.garnorio.app.util.FileLogger
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SynthesizerListener
import com.iflytek.cloud.util.ResourceUtil

object FlyTtsManager {

    private const val TAG = "FlyTtsManager"
    /**
     * Asks the engine for on-device synthesis, which is why getResourcePath points it at bundled
     * asset files.
     */
    private const val ENGINE_TYPE = "local"
    private const val DEFAULT_VOICER = "xiaoyan"
    /**
     * Private preferences file that setParam reads the speed, pitch, volume and stream values
     * from.
     */
    private const val PREFER_NAME = "com.iflytek.setting"

    private var mTts: SpeechSynthesizer? = null
    private var mSharedPreferences: SharedPreferences? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Volatile because the init callback and release write it while other threads may read it; it
     * becomes true only after setParam has run.
     */
    @Volatile
    var isReady = false
        private set

    /**
     * Returns before the synthesizer is usable; an exception is logged and swallowed, leaving mTts
     * as it was, so speak then returns early if it is still null.
     */
    fun init(app: Application) {
        Log.d(TAG, "FlyTtsManager init starting...")
        FileLogger.i("FlyTtsManager: init starting")
        try {
            // Preferences are loaded before createSynthesizer so that setParam, run from the init
            // callback, can read them.
            mSharedPreferences = app.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE)
            mTts = SpeechSynthesizer.createSynthesizer(app, mTtsInitListener)
            FileLogger.i("FlyTtsManager: createSynthesizer done, waiting callback...")
        } catch (e: Exception) {
            Log.e(TAG, "FlyTtsManager init failed", e)
            FileLogger.e("FlyTtsManager: init exception ${e.message}", e)
        }
    }

    fun speak(text: String) {
        Log.d(TAG, "speak: $text")
        // Local copy so the null check and the posted lambda use the same instance even if release
        // clears mTts meanwhile; only the synthesizer's existence is checked here, not isReady.
        val tts = mTts
        if (tts == null) {
            Log.w(TAG, "speak: TTS not initialized")
            return
        }
        // Ensure startSpeaking is called on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doSpeak(tts, text)
        } else {
            handler.post { doSpeak(tts, text) }
        }
    }

    /**
     * A nonzero return code or an exception is only logged, with no retry; failures during
     * playback are reported later to onCompleted.
     */
    private fun doSpeak(tts: SpeechSynthesizer, text: String) {
        try {
            val code = tts.startSpeaking(text, mTtsListener)
            Log.d(TAG, "startSpeaking code=$code for '$text'")
            if (code != 0) {
                Log.e(TAG, "startSpeaking failed, errorCode=$code")
            }
        } catch (e: Exception) {
            Log.e(TAG, "startSpeaking exception", e)
        }
    }

    /**
     * Errors from stop or destroy are ignored so the field and flag are always reset and a later
     * init can build a new synthesizer.
     */
    fun release() {
        try {
            mTts?.stopSpeaking()
            mTts?.destroy()
        } catch (_: Exception) {
        }
        mTts = null
        isReady = false
    }

    private val mTtsInitListener = InitListener { code ->
        Log.d(TAG, "TTS InitListener code=$code")
        FileLogger.i("FlyTtsManager: InitListener code=$code")
        // On success the parameters are applied before isReady turns true, so anyone who sees the
        // flag sees a configured synthesizer.
        if (code == 0) {
            setParam()
            isReady = true
            Log.d(TAG, "TTS init SUCCESS, ready to speak")
            FileLogger.i("FlyTtsManager: init SUCCESS ready")
        } else {
            Log.e(TAG, "TTS init FAILED, code=$code")
            FileLogger.e("FlyTtsManager: init FAILED code=$code")
            isReady = false
        }
    }

    /**
     * One listener shared by every speak call; it only logs and keeps no state.
     */
    private val mTtsListener = object : SynthesizerListener {
        override fun onSpeakBegin() {
            Log.d(TAG, "onSpeakBegin")
        }
        override fun onSpeakPaused() {}
        override fun onSpeakResumed() {}
        override fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String?) {}
        override fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int) {}
        override fun onCompleted(error: SpeechError?) {
            if (error != null) {
                Log.e(TAG, "onCompleted error: ${error.errorCode} ${error.errorDescription}")
            } else {
                Log.d(TAG, "onCompleted OK")
            }
        }
        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
            if (20001 == eventType) {
                val sid = obj?.getString("audio_url")
                Log.d(TAG, "session id=$sid")
            }
        }
    }

    private fun setParam() {
        val tts = mTts ?: return
        // Clears earlier parameters so only the values set below are in effect.
        tts.setParameter("params", null)
        tts.setParameter("engine_type", ENGINE_TYPE)
        tts.setParameter("tts_res_path", getResourcePath())
        tts.setParameter("voice_name", DEFAULT_VOICER)
        // Preferences are stored as strings; a missing key or a missing preferences object falls
        // back to "50", and to "3" for the stream.
        tts.setParameter("speed", mSharedPreferences?.getString("speed_preference", "50") ?: "50")
        tts.setParameter("pitch", mSharedPreferences?.getString("pitch_preference", "50") ?: "50")
        tts.setParameter("volume", mSharedPreferences?.getString("volume_preference", "50") ?: "50")
        tts.setParameter("stream_type", mSharedPreferences?.getString("stream_preference", "3") ?: "3")
        tts.setParameter("request_audio_focus", "true")
    }

    /**
     * Joins two asset paths with ";": the common resource first, then the voice file named after
     * DEFAULT_VOICER, giving "tts/xiaoyan.jet" for the second; it uses GarnoRioApp.instance, not
     * the Application given to init.
     */
    private fun getResourcePath(): String {
        val tempBuffer = StringBuilder()
        tempBuffer.append(ResourceUtil.generateResourcePath(GarnoRioApp.instance, ResourceUtil.RESOURCE_TYPE.assets, "tts/common.jet"))
        tempBuffer.append(";")
        tempBuffer.append(ResourceUtil.generateResourcePath(GarnoRioApp.instance, ResourceUtil.RESOURCE_TYPE.assets, "tts/$DEFAULT_VOICER.jet"))
        return tempBuffer.toString()
    }
}
