/*
 * Replaces the shared order-id selection with an empty set, deselecting every order at once.
 */
package com.garnorio.app.ui.staff.orders

import androidx.compose.runtime.MutableState

internal class ClearSelectionAction(private val selectedOrderIds: MutableState<Set<Long>>) : () -> Unit {
  override fun invoke() {
    selectedOrderIds.value = emptySet()
  }
}
