/*
 * Confirms the start-date picker by copying the chosen date into shared state and then closing the
 * picker.
 */
package com.garnorio.app.ui.manager

import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.MutableState
import java.time.LocalDate

internal class StartDateConfirmAction(
    private val state: DatePickerState,
    private val startDate: MutableState<LocalDate>,
    private val showStartPicker: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Division truncates to whole days, so 86,400,000 millis becomes epoch day 1, which is
        // 1970-01-02. A null selection leaves the old date in place, but the picker still closes.
        state.selectedDateMillis?.let { millis ->
            startDate.value = LocalDate.ofEpochDay(millis / (1000L * 60 * 60 * 24))
        }
        showStartPicker.value = false
    }
}
