package com.garnorio.app.ui

import androidx.compose.runtime.MutableState

/**
 * 把下载进度写入进度对话框的状态。
 */
internal class DownloadProgressListener(
    private val downloadProgressState: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        downloadProgressState.value = progress
    }
}
