/*
 * Closes the end date picker by clearing its visibility flag, keeping any chosen date.
 */
package com.garnorio.app.ui.manager

import androidx.compose.runtime.MutableState

internal class HideEndPickerAction(
    private val showEndPickerState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showEndPickerState.value = false
    }
}
