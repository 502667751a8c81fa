/*
 * Sends each message to Logcat and appends it as a timestamped line to a text file. init should
 * run first so that writes go to the app's external "log" directory. Before that, or once that
 * directory no longer exists, writes go to a fixed fallback path. getLogDir and getLogFiles let
 * callers find and list the log files, using the fallback folder when init never set a directory.
 * File write errors are caught and dropped.
 */
package com.garnorio.app.util

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileLogger {
    private const val TAG = "GarnoRio"
    private const val LOG_FILE_NAME = "garnorio_log.txt"
    private const val FALLBACK_LOG_PATH = "/sdcard/download/garnorio_log.txt"
    /**
     * Both stay null until init gets a non-null external files directory; getExternalFilesDir can
     * return null, and then they stay unset.
     */
    private var logFile: File? = null
    private var logDir: File? = null

    fun init(context: Context) {
        try {
            val appLogDir = context.getExternalFilesDir("log")
            if (appLogDir != null) {
                if (!appLogDir.exists()) {
                    appLogDir.mkdirs()
                }
                logDir = appLogDir
                logFile = File(appLogDir, LOG_FILE_NAME)
                Log.i(TAG, "FileLogger initialized: ${logFile?.absolutePath}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "FileLogger init failed: ${e.message}", e)
        }
    }

    fun getLogDir(): File? {
        if (logDir != null) return logDir
        val fallback = File("/sdcard/download/")
        // Reached only when init never set logDir; gives null if the fallback folder is missing.
        if (fallback.exists() && fallback.isDirectory) return fallback
        return null
    }

    fun getLogFiles(): List<File> {
        val dir = getLogDir() ?: return emptyList()
        return if (dir.exists() && dir.isDirectory) {
            // Keeps regular files ending in .log or .txt, in any letter case; listFiles returns
            // null on an I/O error, which becomes an empty list.
            dir.listFiles { file ->
                file.isFile && (file.name.endsWith(".log", ignoreCase = true) || file.name.endsWith(".txt", ignoreCase = true))
            }?.toList() ?: emptyList()
        } else {
            emptyList()
        }
    }

    private fun getWritableFile(): File {
        val current = logFile
        // The parent is checked again on every write, so if the log directory is deleted while
        // running, later lines go to the fallback path.
        if (current != null && current.parentFile?.exists() == true) return current
        return File(FALLBACK_LOG_PATH)
    }

    fun d(msg: String) {
        Log.d(TAG, msg)
        writeToFile("DEBUG", msg)
    }

    fun e(msg: String, throwable: Throwable? = null) {
        Log.e(TAG, msg, throwable)
        writeToFile("ERROR", msg, throwable)
    }

    fun w(msg: String) {
        Log.w(TAG, msg)
        writeToFile("WARN", msg)
    }

    fun i(msg: String) {
        Log.i(TAG, msg)
        writeToFile("INFO", msg)
    }

    private fun writeToFile(level: String, msg: String, throwable: Throwable? = null) {
        try {
            val targetFile = getWritableFile()
            targetFile.parentFile?.mkdirs()
            // A new formatter is made for each call; the pattern has month, day and milliseconds
            // but no year.
            val timestamp = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
            val logLine = "$timestamp [$level] $msg\n"
            val stacktrace = throwable?.let { "\n${it.stackTraceToString()}" } ?: ""

            // Opens in append mode, and use closes the writer after each message, so the file is
            // opened and closed on every log call.
            FileWriter(targetFile, true).use { writer ->
                writer.write(logLine)
                if (stacktrace.isNotEmpty()) {
                    writer.write(stacktrace)
                }
            }
        } catch (e: Exception) {
            // Silently fail on file write errors
        }
    }

    fun logAppStart() {
        try {
            val targetFile = getWritableFile()
            targetFile.parentFile?.mkdirs()
            val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            FileWriter(targetFile, true).use { writer ->
                writer.write("\n${"=".repeat(60)}\n")
                writer.write("APP STARTED: $timestamp\n")
                writer.write("=".repeat(60) + "\n")
            }
        } catch (e: Exception) {}
    }
}
