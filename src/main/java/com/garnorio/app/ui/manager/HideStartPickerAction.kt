/*
 * Closes the start date picker without changing the start date, by clearing its visibility flag.
 */
package com.garnorio.app.ui.manager

import androidx.compose.runtime.MutableState

internal class HideStartPickerAction(
    private val showStartPickerState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showStartPickerState.value = false
    }
}
