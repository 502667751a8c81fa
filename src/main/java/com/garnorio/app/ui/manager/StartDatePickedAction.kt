/*
 * Stores the picked day as the start date, then always closes the picker.
 */
package com.garnorio.app.ui.manager

import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.MutableState
import java.time.LocalDate

internal class StartDatePickedAction(
    private val pickerState: DatePickerState,
    private val startDateState: MutableState<LocalDate>,
    private val showStartPickerState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Dividing millis by 86,400,000 gives the epoch day; null keeps the old start date.
        pickerState.selectedDateMillis?.let { ms ->
            startDateState.value = LocalDate.ofEpochDay(ms / 86_400_000L)
        }
        showStartPickerState.value = false
    }
}
