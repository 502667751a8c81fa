/*
 * Callable action that closes the update dialog, shows progress from zero and starts the
 * UpdateManager download with listeners that share those states.
 */
package com.garnorio.app.ui

import androidx.compose.runtime.MutableState
import com.garnorio.app.data.model.ApkVersionData
import com.garnorio.app.util.update.UpdateManager

/**
 * 启动下载并注册进度 / 完成 / 失败回调。
 */
internal class StartDownloadAction(
    private val activity: MainActivity,
    private val info: ApkVersionData,
    private val updateInfoState: MutableState<ApkVersionData?>,
    private val showDownloadProgressState: MutableState<Boolean>,
    private val downloadProgressState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        updateInfoState.value = null  // 关闭更新对话框
        showDownloadProgressState.value = true
        // Reset so a value left from an earlier download isn't shown.
        downloadProgressState.value = 0
        // The listeners get the same state objects set above, so download events reach this UI.
        UpdateManager.startDownload(
            activity,
            info,
            DownloadProgressListener(downloadProgressState),
            HideProgressAction(showDownloadProgressState),
            DownloadErrorListener(activity, showDownloadProgressState)
        )
    }
}
