package com.garnorio.app.ui.staff.orders

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 状态修改弹窗
 */
@Composable
private fun StatusModifyDialog(
    currentStatus: Int,
    onStatusChange: (Int) -> Unit,
    isUpdating: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Each status code, from 0 to 6, is paired with its label; the menu gets the codes, and the
    // chosen one is passed to onStatusChange.
    val statusOptions = listOf(
        0 to "待存衣", 1 to "待取脏衣", 2 to "洗涤中", 3 to "待存净衣",
        4 to "待取净衣", 5 to "已完成", 6 to "已取消"
    )
    // The menu starts closed, and remember keeps its open state across recompositions.
    val expanded = remember { mutableStateOf(false) }

    // 使用 remember 缓存 onDismissRequest，仅当更新状态或 onDismiss 变化时才创建新引用
    val onDismissRequest = remember(isUpdating, onDismiss) {
        {
            // Back presses and taps outside do nothing while an update is running, so the dialog
            // cannot close mid-update; the cancel and confirm buttons are disabled too.
            if (!isUpdating) onDismiss()
        }
    }

    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                enabled = !isUpdating,
                content = {
                    Text(
                        text = statusModifyConfirmText(isUpdating)
                    )
                }
            )
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                enabled = !isUpdating,
                content = {
                    Text(
                        text = "取消"
                    )
                }
            )
        },
        title = {
            Text(text = "修改订单状态")
        },
        text = {
            Column {
                Text(
                    text = "请选择新状态：",
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(8.dp))
                ExposedDropdownMenuBox(
                    expanded = statusModifyDialogLambda83(expanded),
                    onExpandedChange = { statusModifyDialogLambda84(expanded, it) }
                ) {
                    statusModifyMenu(statusOptions, isUpdating, currentStatus, expanded, onStatusChange)
                }
            }
        }
    )
}

private fun statusModifyDialogLambda84(
    expanded: MutableState<Boolean>,
    value: Boolean
) {
    // Every open or close request from the box is applied as asked.
    expanded.value = value
}

private fun statusModifyDialogLambda83(expanded: MutableState<Boolean>): Boolean {
    return expanded.value
}
