/*
 * Asks the view model to load a report for the selected dimension and date range. It reads all
 * three from shared state at the moment of the call and formats both dates with the one injected
 * formatter.
 */
package com.garnorio.app.ui.manager

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal class ReportLoadAction(
    private val viewModel: ManagerViewModel,
    private val fmt: DateTimeFormatter,
    private val selectedDimension: MutableState<String>,
    private val startDate: MutableState<LocalDate>,
    private val endDate: MutableState<LocalDate>,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadReport(
            selectedDimension.value,
            startDate.value.format(fmt),
            endDate.value.format(fmt),
        )
    }
}
