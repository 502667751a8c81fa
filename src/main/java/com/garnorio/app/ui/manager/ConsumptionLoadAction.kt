/*
 * Loads consumptions for the current date range and order number, read from Compose state when
 * invoked and formatted with the supplied formatter.
 */
package com.garnorio.app.ui.manager

import androidx.compose.runtime.MutableState
import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal class ConsumptionLoadAction(
    private val viewModel: ManagerViewModel,
    private val formatter: DateTimeFormatter,
    private val startDateState: MutableState<LocalDate>,
    private val endDateState: MutableState<LocalDate>,
    private val orderNoState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val start = startDateState.value.format(formatter)
        val end = endDateState.value.format(formatter)
        val orderNo = orderNoState.value
        // A blank order number, such as spaces only, is sent as an empty string.
        viewModel.loadConsumptions(start, end, orderNo.ifBlank { "" }, null)
    }
}
