package com.garnorio.app.ui

import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * 下载失败：隐藏进度并提示错误信息。
 */
internal class DownloadErrorListener(
    private val activity: MainActivity,
    private val showDownloadProgressState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(message: String) {
        showDownloadProgressState.value = false
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
