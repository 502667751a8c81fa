/*
 * Clears any earlier batch transfer reason before opening the batch transfer dialog, so each
 * opening starts with an empty reason.
 */
package com.garnorio.app.ui.staff.orders

import androidx.compose.runtime.MutableState

internal class BatchTransferResetAction(
  private val batchTransferReason: MutableState<String>,
  private val showBatchTransferDialog: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    batchTransferReason.value = ""
    showBatchTransferDialog.value = true
  }
}
