package com.garnorio.app.data.model

/**
 * 最新版本信息（api/v1/app/version/latest）
 */
data class ApkVersionData(
    val versionCode: Int = 0,
    val versionName: String? = null,
    val updateLog: String? = null,
    val apkFileSize: Long? = null,
    val downloadUrl: String = ""
)
