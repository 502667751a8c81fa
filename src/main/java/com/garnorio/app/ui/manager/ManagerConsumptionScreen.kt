/*
 * Lists consumption records from ManagerViewModel under a collapsible filter card for date range
 * and order number. Every filter input is a remembered MutableState owned by this screen and
 * handed by reference to ConsumptionLoadAction, CardContent and the date picker actions, so those
 * helpers work on the same values the screen renders. The first load runs once on entry with the
 * defaults: one month before today through today, with an empty order number. Flags passed into
 * the filter card control the pickers, which render above the whole screen.
 */
package com.garnorio.app.ui.manager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnorio.app.ui.theme.CompactTopAppBar
import com.garnorio.app.ui.theme.ErrorRed
import com.garnorio.app.ui.theme.TextSecondary
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * 消费明细：流水列表；底部上拉箭头呼出筛选卡片（开始/结束日期、订单号），查询后自动收起。
 */
@Composable
fun ManagerConsumptionScreen(viewModel: ManagerViewModel = hiltViewModel()) {
    val dateFormatter = remember { DateTimeFormatter.ofPattern("yyyy-MM-dd") }
    // java.time clamps month arithmetic, so on a day that the previous month lacks, the default
    // start becomes that month's last day.
    val startDateState = remember { mutableStateOf(LocalDate.now().minusMonths(1)) }
    val endDateState = remember { mutableStateOf(LocalDate.now()) }
    val showStartPickerState = remember { mutableStateOf(false) }
    val showEndPickerState = remember { mutableStateOf(false) }
    val orderNoState = remember { mutableStateOf("") }
    val showFilterState = remember { mutableStateOf(false) }
    // Kept as the State object as well as the delegated value, because CardContent takes the state
    // itself.
    val uiStateState = viewModel.uiState.collectAsState()
    val uiState by uiStateState
    // Keyed on Unit, so the initial query runs once; the load action is built from the state
    // holders and invoked at once.
    LaunchedEffect(Unit) { ConsumptionLoadAction(viewModel, dateFormatter, startDateState, endDateState, orderNoState)() }

    Scaffold(topBar = { CompactTopAppBar(title = "消费明细") }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // weight(1f) gives the list all the height left over, keeping the filter card or the
            // expand arrow pinned at the bottom.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // No loading indicator exists here: while a query is pending, an empty list shows
                // the error text or the no-records placeholder.
                if (uiState.consumptions.isEmpty()) {
                    Text(uiState.errorMessage ?: "暂无消费记录", color = TextSecondary, modifier = Modifier.align(Alignment.Center))
                } else {
                    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(uiState.consumptions) { record ->
                            Card(Modifier.fillMaxWidth()) {
                                Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Column(Modifier.weight(1f)) {
                                        Text(record.orderNo, fontWeight = FontWeight.Bold)
                                        Text(record.createdAt, color = TextSecondary, style = MaterialTheme.typography.bodySmall)
                                    }
                                    // Amounts are shown as outflows, with a minus sign placed
                                    // before the money-formatted value.
                                    Text("-" + money(record.amount), color = ErrorRed)
                                }
                            }
                        }
                    }
                }
            }
            // The card and the arrow are mutually exclusive; the arrow sets the flag to true, and
            // showFilterState is passed into CardContent so the card can read or clear it.
            if (showFilterState.value) {
                Card(Modifier.fillMaxWidth()) {
                    CardContent(
                        dateFormatter, startDateState, showStartPickerState, endDateState, showEndPickerState,
                        orderNoState, uiStateState, viewModel, showFilterState
                    )
                }
            } else {
                IconButton(onClick = { showFilterState.value = true }, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    Icon(Icons.Default.KeyboardArrowUp, contentDescription = "展开筛选")
                }
            }
        }
    }
    // Placed after the Scaffold at the screen's top level, and the dialog opens in its own window
    // above the screen; the confirm lambda builds StartDatePickedAction from the picker state, the
    // start date and its flag.
    if (showStartPickerState.value) ManagerDatePickerDialog(startDateState.value, { StartDatePickedAction(it, startDateState, showStartPickerState) }, HideStartPickerAction(showStartPickerState))
    if (showEndPickerState.value) ManagerDatePickerDialog(endDateState.value, { EndDatePickedAction(it, endDateState, showEndPickerState) }, HideEndPickerAction(showEndPickerState))
}
