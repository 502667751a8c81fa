/*
 * Two Compose dialogs for an app update flow: one offers the version described by ApkVersionData
 * and reports the user's choice through the onConfirm or onDismiss callbacks, and the other shows
 * download progress with a cancel callback. Neither keeps state of its own. The caller decides
 * which dialog is visible, feeds the current progress value in, and receives every user action
 * back through the lambdas.
 */
package com.garnorio.app.ui.update

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnorio.app.data.model.ApkVersionData

/**
 * 版本更新对话框
 *
 * 显示：
 * - 新版本号
 * - 更新日志
 * - 确认下载 / 稍后再说
 */
@Composable
fun UpdateDialog(
    versionData: ApkVersionData,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = "发现新版本 ${versionData.versionName ?: ""}",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Column {
                // A null updateLog and a blank one both fall back to the same generic notice, so
                // the message area is never empty. The let branch handles blank text and the run
                // branch handles null.
                versionData.updateLog?.let { log ->
                    if (log.isNotBlank()) {
                        Text(text = log, fontSize = 14.sp)
                        Spacer(Modifier.height(8.dp))
                    } else {
                        Text(
                            text = "检测到新版本，建议立即更新以获得最新功能和修复。",
                            fontSize = 14.sp
                        )
                        Spacer(Modifier.height(8.dp))
                    }
                } ?: run {
                    Text(
                        text = "检测到新版本，建议立即更新以获得最新功能和修复。",
                        fontSize = 14.sp
                    )
                    Spacer(Modifier.height(8.dp))
                }

                // The size is divided by 1024 twice for the MB label. A null, zero or negative
                // size shows no size line at all.
                versionData.apkFileSize?.let { size ->
                    if (size > 0) {
                        Text(
                            text = "安装包大小：${size / 1024 / 1024} MB",
                            fontSize = 12.sp,
                            color = Color.Gray
                        )
                    }
                }
            }
        },
        confirmButton = {
            Button(onClick = onConfirm) {
                Text("立即更新")
            }
        },
        dismissButton = {
            OutlinedButton(onClick = onDismiss) {
                Text("稍后再说")
            }
        }
    )
}

/**
 * 下载进度对话框
 */
@Composable
fun DownloadProgressDialog(
    progress: Int,
    onCancel: () -> Unit
) {
    // The empty onDismissRequest means a back press or an outside tap does nothing. The cancel
    // button is the only control the dialog offers, and the caller is still responsible for hiding
    // it.
    AlertDialog(
        onDismissRequest = {},      // 下载中不允许关闭
        title = { Text("正在下载更新") },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Values outside 0..100, such as -1, are treated as not started yet and show an
                // indeterminate spinner. A value of 45 becomes the bar fraction 0.45.
                if (progress in 0..100) {
                    LinearProgressIndicator(
                        progress = { progress / 100f },
                        modifier = Modifier.fillMaxWidth()
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(text = "${progress}%", fontSize = 14.sp, fontWeight = FontWeight.Medium)
                } else {
                    CircularProgressIndicator()
                    Spacer(Modifier.height(8.dp))
                    Text(text = "正在准备下载...", fontSize = 14.sp)
                }
            }
        },
        confirmButton = {},
        dismissButton = {
            OutlinedButton(onClick = onCancel) {
                Text("取消下载")
            }
        }
    )
}
