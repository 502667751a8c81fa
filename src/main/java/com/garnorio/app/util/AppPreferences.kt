/*
 * Stores the user's font scale in a private SharedPreferences file and lets callers watch it
 * change. One injected instance reads and writes through the fontScale property, while observe
 * registers a change listener and returns a function that removes it.
 */
package com.garnorio.app.util

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppPreferences @Inject constructor(
    @ApplicationContext context: Context
) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var fontScale: Float
        get() = prefs.getFloat(KEY_FONT_SCALE, DEFAULT_FONT_SCALE)
        set(value) = prefs.edit().putFloat(KEY_FONT_SCALE, value).apply()

    /** 设置变化时回调（主界面据此即时应用字体缩放）；返回取消注册的函数。 */
    fun observe(listener: SharedPreferences.OnSharedPreferenceChangeListener): () -> Unit {
        prefs.registerOnSharedPreferenceChangeListener(listener)
        return { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    companion object {
        private const val PREFS_NAME = "huan_yun_app_prefs"
        private const val KEY_FONT_SCALE = "font_scale"
        const val MIN_FONT_SCALE = 0.8f
        const val MAX_FONT_SCALE = 1.4f
        const val DEFAULT_FONT_SCALE = 1.0f
    }
}
