/*
 * Renders the staff orders batch-action panel without holding any state of its own: every value it
 * shows or changes is a state holder owned by the caller. Clicks here only write those holders,
 * and the caller's dialogs and batch work react to them. The status and transfer buttons reset
 * their dialog input before raising the dialog's show flag, and both are disabled while
 * isBatchOperating is true.
 */
package com.garnorio.app.ui.staff.orders

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garnorio.app.ui.theme.StatusUrgent
import com.garnorio.app.ui.theme.TextSecondary
import kotlinx.coroutines.CoroutineScope

/** 批量操作栏：显示已选数量、操作按钮和批量进度。 */
@Composable
internal fun ColumnScope.StaffOrdersColumnContent(
    selectedOrderIds: MutableState<Set<Long>>,
    isBatchOperating: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    uiState: State<StaffOrdersUiState>,
    snackbarHostState: SnackbarHostState,
    batchNewStatus: MutableIntState,
    showBatchStatusDialog: MutableState<Boolean>,
    batchTransferReason: MutableState<String>,
    showBatchTransferDialog: MutableState<Boolean>,
    batchProgress: MutableState<String>,
) {
    Column(modifier = Modifier.padding(16.dp)) {
        // The count is read from selectedOrderIds on each recomposition, so it follows every
        // change the caller makes to the set.
        Text(
            text = "已选 ${selectedOrderIds.value.size} 个订单",
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Cancel stays enabled during a batch operation; clearing the set makes the count
            // above read 0.
            OutlinedButton(
                onClick = remember { ClearSelectionAction(selectedOrderIds) },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(10.dp),
            ) {
                Text("取消选择")
            }
            OutlinedButton(
                // Opens the dialog only when the selected orders share one status, else says why.
                onClick = BatchStatusChangeAction(
                    coroutineScope, uiState, selectedOrderIds, snackbarHostState, batchNewStatus, showBatchStatusDialog,
                ),
                modifier = Modifier.weight(1f),
                enabled = !isBatchOperating.value,
                shape = RoundedCornerShape(10.dp),
            ) {
                Text("批量改状态")
            }
            // Unlike the status button, this one opens its dialog without checking the selected
            // orders' statuses.
            OutlinedButton(
                onClick = remember { BatchTransferResetAction(batchTransferReason, showBatchTransferDialog) },
                modifier = Modifier.weight(1f),
                enabled = !isBatchOperating.value,
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = StatusUrgent),
            ) {
                Text("批量转单")
            }
        }
        // An empty batchProgress hides both the spacer and the text, so no gap is left when there
        // is no progress to show.
        if (batchProgress.value.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = batchProgress.value,
                color = TextSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
