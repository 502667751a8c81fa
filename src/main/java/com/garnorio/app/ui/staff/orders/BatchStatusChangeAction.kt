/*
 * Decides whether a batch status change may start: it collects the distinct statuses of the
 * selected orders and shows a snackbar with their count when there is more than one, or otherwise
 * resets the new status to 0 and opens the batch status dialog.
 */
package com.garnorio.app.ui.staff.orders

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BatchStatusChangeAction(
  private val coroutineScope: CoroutineScope,
  private val uiState: State<StaffOrdersUiState>,
  private val selectedOrderIds: MutableState<Set<Long>>,
  private val snackbarHostState: SnackbarHostState,
  private val batchNewStatus: MutableIntState,
  private val showBatchStatusDialog: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    // Selected ids missing from the current orders are skipped, so an empty selection yields no
    // statuses and still opens the dialog.
    val selectedStatuses =
      uiState.value.orders
        .filter { selectedOrderIds.value.contains(it.orderId) }
        .map { it.status }
        .distinct()
    // Batch status changes require all selected orders to share one status.
    if (selectedStatuses.size > 1) {
      coroutineScope.launch {
        snackbarHostState.showSnackbar(
          "批量修改状态要求所选订单为同一状态，当前包含 ${selectedStatuses.size} 种不同状态",
        )
      }
    } else {
      batchNewStatus.intValue = 0
      showBatchStatusDialog.value = true
    }
  }
}
