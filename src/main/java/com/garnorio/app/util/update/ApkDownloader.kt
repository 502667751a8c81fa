/*
 * Downloads an APK over HTTP on a background thread into an "updates" directory and reports
 * progress, success, error or cancellation through a callback posted to the main thread;
 * installApk then hands a finished file to the package installer through a FileProvider URI.
 * download clears the shared cancelled flag and stores the new OkHttp call in currentCall. cancel
 * sets that flag and cancels the stored call. The worker loop sees a cancel either through the
 * flag check before each read or as an exception from the interrupted stream. currentCall holds
 * only the most recently started call.
 */
package com.garnorio.app.util.update

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.core.content.FileProvider

import com.garnorio.app.util.FileLogger

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 独立的 APK 下载工具类。
 *
 * 用法：
 * ```
 * ApkDownloader.download(context, url, fileName) { result ->
 *     when (result) {
 *         is DownloadResult.Progress -> updateProgress(result.progress)
 *         is DownloadResult.Success -> ApkDownloader.installApk(context, result.file)
 *         is DownloadResult.Error -> showError(result.message)
 *         DownloadResult.Cancelled -> dismissDialog()
 *     }
 * }
 * ```
 *
 * 通过 [ApkDownloader.cancel] 可取消当前下载。
 */
object ApkDownloader {

    private const val TAG = "ApkDownloader"

    /**
     * Progress is emitted only when the server reports a content length; its progress value is a
     * whole percentage from 0 to 100.
     */
    sealed class DownloadResult {
        object Cancelled : DownloadResult()
        data class Error(val message: String) : DownloadResult()
        data class Progress(val progress: Int, val received: Long, val total: Long) : DownloadResult()
        data class Success(val file: File) : DownloadResult()
    }

    /**
     * Volatile so that cancel, usually called from the main thread, sees the call stored by the
     * latest download.
     */
    @Volatile
    private var currentCall: Call? = null

    /**
     * One flag is shared by every download, so it is cleared at the start of each download;
     * otherwise an earlier cancel would abort the new one at once.
     */
    private val cancelled = AtomicBoolean(false)

    /**
     * 下载 APK 文件到应用外部文件目录（不可用时为缓存目录）下的 updates 目录。
     * @param context Application 或 Activity context
     * @param url 下载地址
     * @param fileName 目标文件名（不含扩展名）
     * @param callback 下载结果回调（主线程）
     */
    fun download(
        context: Context,
        url: String,
        fileName: String,
        callback: (DownloadResult) -> Unit
    ) {
        cancelled.set(false)
        FileLogger.i("$TAG: 开始下载 url=$url fileName=$fileName")

        // A new client is built for each download, with a 30-second connect limit and a 60-second
        // limit between reads.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()

        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        val call = client.newCall(request)
        currentCall = call

        // execute blocks, so the whole transfer runs on a plain thread, and each result is sent
        // back through postMain.
        Thread {
            try {
                val response = call.execute()
                // A non-2xx status ends with Error before any file is created or overwritten.
                if (!response.isSuccessful) {
                    response.close()
                    postMain { callback(DownloadResult.Error("服务器返回 HTTP ${response.code}")) }
                    return@Thread
                }

                val body = response.body ?: throw IOException("下载内容为空")

                // contentLength returns -1 when the length is unknown; the totalBytes > 0 check
                // below then skips all Progress results.
                val totalBytes = body.contentLength()
                // The cache directory is used when external files storage is unavailable.
                val apkDir = File(context.getExternalFilesDir(null) ?: context.cacheDir, "updates")
                if (!apkDir.exists()) apkDir.mkdirs()

                val apkFile = File(apkDir, "${fileName}.apk")
                // An older file with the same name is removed so the result holds only this
                // download.
                if (apkFile.exists()) {
                    apkFile.delete()
                }

                val inputStream = body.byteStream()
                val outputStream = FileOutputStream(apkFile)

                val buffer = ByteArray(8192)
                var receivedBytes = 0L
                var lastEmitProgress = -1

                try {
                    while (true) {
                        // The flag is checked before every read, so a cancel removes the partial
                        // file and returns without calling the callback with Success.
                        if (cancelled.get()) {
                            outputStream.close()
                            inputStream.close()
                            apkFile.delete()
                            postMain { callback(DownloadResult.Cancelled) }
                            return@Thread
                        }

                        val bytesRead = inputStream.read(buffer)
                        if (bytesRead == -1) break

                        outputStream.write(buffer, 0, bytesRead)
                        receivedBytes += bytesRead

                        if (totalBytes > 0) {
                            // Example: 4,300,000 of 10,000,000 bytes gives 43.
                            val progress = (receivedBytes * 100 / totalBytes).toInt()
                            // Emit only on steps of more than one percent, and always once complete
                            if (progress > lastEmitProgress + 1 || progress >= 100) {
                                // After 43 is emitted, 44 is skipped and the next emit comes at 45
                                // or higher, while 100 is always sent.
                                lastEmitProgress = progress
                                // Copied to a val so the posted lambda keeps this count and not
                                // the later value of the var.
                                val received = receivedBytes
                                postMain { callback(DownloadResult.Progress(progress, received, totalBytes)) }
                            }
                        }
                    }
                    outputStream.flush()
                } finally {
                    outputStream.close()
                    inputStream.close()
                }

                // Catches a cancel that arrives after the last read but before Success is posted.
                if (cancelled.get()) {
                    apkFile.delete()
                    postMain { callback(DownloadResult.Cancelled) }
                    return@Thread
                }

                FileLogger.i("$TAG: 下载完成 ${apkFile.absolutePath} size=${apkFile.length()}")
                postMain { callback(DownloadResult.Success(apkFile)) }

            } catch (e: Exception) {
                // 取消会中断连接，读流抛出的异常按取消处理
                if (cancelled.get()) {
                    postMain { callback(DownloadResult.Cancelled) }
                    return@Thread
                }
                FileLogger.e("$TAG: 下载异常 ${e.message}")
                postMain { callback(DownloadResult.Error("下载失败: ${e.message}")) }
            }
        }.start()
    }

    /**
     * 取消当前下载。
     */
    fun cancel() {
        // The flag is set before the call is cancelled, so the exception this raises in the worker
        // is reported as Cancelled and not as Error.
        cancelled.set(true)
        currentCall?.cancel()
        FileLogger.i("$TAG: 用户取消下载")
    }

    /**
     * APK 安装（FileProvider 路径）。
     */
    fun installApk(context: Context, apkFile: File) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // NEW_TASK is needed when the context is an Application rather than an Activity.
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Lets the installer read the content URI without file access of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val apkUri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            apkFile
        )
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        // A failed launch is only logged; the caller gets no result.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            FileLogger.e("$TAG: 安装 APK 失败 ${e.message}")
            Log.e(TAG, "installApk failed", e)
        }
    }

    private fun postMain(action: () -> Unit) {
        // A new main-looper Handler is made for each post; callbacks run on the main thread in the
        // order they were posted.
        Handler(Looper.getMainLooper()).post(action)
    }
}
