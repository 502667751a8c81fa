/*
 * Dismiss callback that only hides the end-date picker and leaves the chosen end date as it was.
 */
package com.garnorio.app.ui.manager

import androidx.compose.runtime.MutableState

internal class ManagerStatsEndPickerDismiss(
    private val showEndPicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = run { showEndPicker.value = false }
}
