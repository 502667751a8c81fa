package com.garnorio.app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.garnorio.app.data.api.LogUploadApi
import com.garnorio.app.ui.theme.CompactTopAppBar
import com.garnorio.app.util.FileLogger
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

@EntryPoint
@InstallIn(SingletonComponent::class)
interface LogUploadEntryPoint {
    fun logUploadApi(): LogUploadApi
}

/**
 * 帮助与反馈：勾选日志文件并填写问题描述后上传，便于后台排查。
 */
@Composable
fun HelpFeedbackScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val api = remember { EntryPointAccessors.fromApplication(context, LogUploadEntryPoint::class.java).logUploadApi() }
    val selected = remember { mutableStateOf<Set<String>>(emptySet()) }
    var remark by remember { mutableStateOf("") }
    var uploading by remember { mutableStateOf(false) }
    var result by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    Scaffold(
        topBar = {
            CompactTopAppBar(
                title = "帮助与反馈",
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            HelpFeedbackCard(selected)
            OutlinedTextField(
                value = remark,
                onValueChange = { remark = it },
                label = { Text("问题描述") },
                modifier = Modifier.fillMaxWidth()
            )
            Button(
                onClick = {
                    val files = FileLogger.getLogFiles().filter { it.name in selected.value }
                    uploading = true
                    scope.launch {
                        result = runCatching {
                            val parts = files.map {
                                MultipartBody.Part.createFormData("files", it.name, it.asRequestBody("text/plain".toMediaType()))
                            }
                            val text = "text/plain".toMediaType()
                            val response = api.upload(parts, remark.toRequestBody(text), context.packageName.toRequestBody(text))
                            if (response.isSuccessful) "上传成功" else "上传失败: HTTP ${response.code()}"
                        }.getOrElse { "上传失败: ${it.message}" }
                        uploading = false
                    }
                },
                enabled = selected.value.isNotEmpty() && !uploading,
                modifier = Modifier.fillMaxWidth()
            ) { Text(if (uploading) "上传中..." else "上传日志") }
            result?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        }
    }
}

/** 文件大小显示：B / KB / MB */
fun formatFileSize(size: Long): String = when {
    size < 1024 -> "${size}B"
    size < 1024 * 1024 -> String.format("%.1fKB", size / 1024.0)
    else -> String.format("%.1fMB", size / 1024.0 / 1024.0)
}
