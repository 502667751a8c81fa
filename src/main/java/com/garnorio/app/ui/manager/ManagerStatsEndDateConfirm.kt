/*
 * Confirm callback that stores the picked end date in shared state and hides the picker.
 */
package com.garnorio.app.ui.manager

import androidx.compose.material3.DatePickerState
import androidx.compose.runtime.MutableState
import java.time.LocalDate

internal class ManagerStatsEndDateConfirm(
    private val state: DatePickerState,
    private val endDate: MutableState<LocalDate>,
    private val showEndPicker: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Dividing millis by a day's millis gives the epoch day, so 86_400_000 becomes 1970-01-02;
        // with no selection the old end date stays.
        state.selectedDateMillis?.let { endDate.value = LocalDate.ofEpochDay(it / 86_400_000L) }
        showEndPicker.value = false
    }

}
