/*
 * Stores the picked day as the end date and closes the picker.
 */
package com.garnorio.app.ui.manager

import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.MutableState
import java.time.LocalDate

internal class EndDatePickedAction(
    private val pickerState: DatePickerState,
    private val endDateState: MutableState<LocalDate>,
    private val showEndPickerState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Millis divided by 86,400,000 give the epoch day, so 86,400,000 becomes 1970-01-02; no
        // selection keeps the old date.
        pickerState.selectedDateMillis?.let { ms ->
            endDateState.value = LocalDate.ofEpochDay(ms / 86_400_000L)
        }
        showEndPickerState.value = false
    }
}
