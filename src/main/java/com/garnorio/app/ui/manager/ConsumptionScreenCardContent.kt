/*
 * Builds the filter card for the consumption screen in the manager UI. It covers a start and end
 * date shown as read-only fields, an order number input, the total count from the last result, a
 * search button and a filter toggle. All values live in state holders owned by the caller. The
 * card reads and writes them, and it calls the view model only when search is pressed. Reading
 * uiState here means the count text recomposes whenever the view model publishes a new state.
 */
package com.garnorio.app.ui.manager

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnorio.app.ui.theme.TextSecondary

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** Filter card content: date range, order number, result count, search and filter toggle. */
@Composable
internal fun ColumnScope.CardContent(
    dateFormatter: DateTimeFormatter,
    startDateState: MutableState<LocalDate>,
    showStartPickerState: MutableState<Boolean>,
    endDateState: MutableState<LocalDate>,
    showEndPickerState: MutableState<Boolean>,
    orderNoState: MutableState<String>,
    uiStateState: State<ManagerUiState>,
    viewModel: ManagerViewModel,
    showFilterState: MutableState<Boolean>
) {
    // Each parameter is a state holder from the caller, read through property delegation. The var
    // ones write back into the caller's holders, so a change made here recomposes every other
    // reader of that holder.
    val startDate by startDateState
    var showStartPicker by showStartPickerState
    val endDate by endDateState
    var showEndPicker by showEndPickerState
    var orderNo by orderNoState
    val uiState by uiStateState
    var showFilter by showFilterState

    Column(modifier = Modifier.padding(12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The date fields are read-only and their onValueChange is empty, so a date can change
            // only through startDateState or endDateState. Tapping the calendar icon only sets
            // showStartPicker to true. Nothing in this function reads the picker flags or sets
            // them back to false.
            OutlinedTextField(
                value = startDate.format(dateFormatter), onValueChange = {},
                modifier = Modifier.weight(1f), readOnly = true,
                label = { Text("开始日期", style = MaterialTheme.typography.bodySmall) },
                trailingIcon = { Icon(Icons.Default.DateRange, "选择", Modifier.clickable { showStartPicker = true }, tint = MaterialTheme.colorScheme.primary) },
                textStyle = MaterialTheme.typography.bodySmall,
                singleLine = true
            )
            Text("至", color = TextSecondary, style = MaterialTheme.typography.bodySmall)
            // This field mirrors the start field but sets showEndPicker instead. Both fields have
            // weight 1f, so they split equally the width left beside the "至" label.
            OutlinedTextField(
                value = endDate.format(dateFormatter), onValueChange = {},
                modifier = Modifier.weight(1f), readOnly = true,
                label = { Text("结束日期", style = MaterialTheme.typography.bodySmall) },
                trailingIcon = { Icon(Icons.Default.DateRange, "选择", Modifier.clickable { showEndPicker = true }, tint = MaterialTheme.colorScheme.primary) },
                textStyle = MaterialTheme.typography.bodySmall,
                singleLine = true
            )
        }
        Spacer(Modifier.height(8.dp))
        // Every keystroke goes straight into orderNoState with no trimming or validation. The
        // search button passes that exact string on.
        OutlinedTextField(
            value = orderNo, onValueChange = { orderNo = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("订单编号", style = MaterialTheme.typography.bodySmall) },
            textStyle = MaterialTheme.typography.bodySmall,
            singleLine = true
        )
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The count comes from uiState, so it reflects the last result the view model holds,
            // not the values currently in the fields. Its weight of 1f takes the free width and
            // pushes the button to the end of the row.
            Text(
                text = "共 ${uiState.totalCount} 条",
                modifier = Modifier.weight(1f),
                color = TextSecondary,
                style = MaterialTheme.typography.bodySmall
            )
            // The query uses the same formatter as the displayed dates, so the strings sent match
            // what the user sees. Nothing loads until this is pressed, and the order number is
            // passed as typed, even when empty. Start is never checked against end. The card folds
            // away once the query is sent.
            Button(
                onClick = {
                    viewModel.loadConsumptions(startDate.format(dateFormatter), endDate.format(dateFormatter), orderNo)
                    HideFilterAction(showFilterState)()
                },
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)
            ) { Text("搜索", style = MaterialTheme.typography.bodySmall) }
        }
        Spacer(Modifier.height(4.dp))
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // Each tap inverts showFilterState, so the same icon both opens and closes the card.
            // It writes the same holder that the search button's hide action receives.
            IconButton(
                onClick = { showFilter = !showFilter }
            ) {
                Icon(Icons.Default.FilterList, contentDescription = "筛选",
                     tint = MaterialTheme.colorScheme.onPrimary)
            }
        }
    }
}
