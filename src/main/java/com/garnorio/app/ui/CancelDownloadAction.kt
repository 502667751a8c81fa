/*
 * Callable action that hides the download progress flag and then asks UpdateManager to cancel the
 * running download.
 */
package com.garnorio.app.ui

import androidx.compose.runtime.MutableState
import com.garnorio.app.util.update.UpdateManager

/**
 * 隐藏进度并取消下载任务。
 */
internal class CancelDownloadAction(
    private val showDownloadProgressState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDownloadProgressState.value = false
        UpdateManager.cancelDownload()
    }
}
