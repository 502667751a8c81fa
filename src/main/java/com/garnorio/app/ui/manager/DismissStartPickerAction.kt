/*
 * Closes the start-date picker by clearing its shared visibility flag to false.
 */
package com.garnorio.app.ui.manager

import androidx.compose.runtime.MutableState

internal class DismissStartPickerAction(
    private val showStartPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showStartPicker.value = false
    }
}
