package com.garnorio.app.ui

import androidx.compose.runtime.MutableState

/**
 * 下载完成后隐藏进度对话框。
 */
internal class HideProgressAction(
    private val showDownloadProgressState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDownloadProgressState.value = false
    }
}
