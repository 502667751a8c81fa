package com.garnorio.app.util.update

import android.app.Activity
import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.garnorio.app.data.api.GarnorioApi
import com.garnorio.app.data.model.ApkVersionData
import com.garnorio.app.util.FileLogger

/**
 * 版本更新：向服务器查询最新版本，下载安装包（[ApkDownloader]）并弹出安装。
 */
object UpdateManager {

    private const val TAG = "UpdateManager"

    /**
     * 查询最新版本，比本应用 versionCode 新时返回版本信息，否则（或查询失败时）返回 null。
     */
    suspend fun checkUpdate(context: Context, api: GarnorioApi): ApkVersionData? = try {
        val latest = api.getLatestVersion().body()?.takeIf { it.isSuccess }?.data
        val current = PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(context.packageName, 0)
        )
        FileLogger.i("$TAG: 当前版本 $current，最新版本 ${latest?.versionCode}")
        latest?.takeIf { it.versionCode > current }
    } catch (e: Exception) {
        FileLogger.e("$TAG: 检查更新失败 ${e.message}")
        null
    }

    /**
     * 下载安装包；进度、完成、失败回调均在主线程，完成后弹出安装。
     */
    fun startDownload(
        activity: Activity,
        info: ApkVersionData,
        onProgress: (Int) -> Unit,
        onComplete: () -> Unit,
        onError: (String) -> Unit
    ) {
        ApkDownloader.download(activity, info.downloadUrl, "garnorio_${info.versionName}") { result ->
            when (result) {
                is ApkDownloader.DownloadResult.Progress -> onProgress(result.progress)
                is ApkDownloader.DownloadResult.Success -> {
                    onComplete()
                    ApkDownloader.installApk(activity, result.file)
                }
                is ApkDownloader.DownloadResult.Error -> onError(result.message)
                ApkDownloader.DownloadResult.Cancelled -> Unit  // 进度框已由取消操作关闭
            }
        }
    }

    fun cancelDownload() {
        ApkDownloader.cancel()
    }
}
