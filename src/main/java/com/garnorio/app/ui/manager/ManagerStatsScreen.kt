/*
 * Shows a manager's revenue report and account totals, and defines the date-range row and date
 * picker dialog that the other manager screens reuse. On first composition it loads account info
 * and then the report; after that, reports reload only when the query button is pressed, using the
 * dimension and dates held in remembered states. The report's total, daily average and
 * month-over-month figures fill the large card, account info fills the today and month cards, and
 * the report's count fills the third. Missing values fall back to zero displays instead of hiding
 * cards.
 */
package com.garnorio.app.ui.manager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnorio.app.ui.theme.CompactTopAppBar
import com.garnorio.app.ui.theme.ErrorRed
import com.garnorio.app.ui.theme.GarnorioPrimary
import com.garnorio.app.ui.theme.TextSecondary
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** 统计页的维度标签与日期图标。 */
internal object ManagerStatsScreenLambdas {
    /**
     * Each function returns a new composable lambda instead of composing content itself, so
     * callers pass the result into a label or icon slot.
     */
    fun dayLabel(): @Composable () -> Unit = { Text("按日") }
    fun weekLabel(): @Composable () -> Unit = { Text("按周") }
    fun monthLabel(): @Composable () -> Unit = { Text("按月") }
    fun startDateIcon(): @Composable () -> Unit = { Icon(Icons.Default.DateRange, contentDescription = "选择开始日期") }
    fun endDateIcon(): @Composable () -> Unit = { Icon(Icons.Default.DateRange, contentDescription = "选择结束日期") }
}

/**
 * 数据统计：总金额大卡片 + 今日 / 本月 / 总单数三小卡片；维度与日期的筛选卡片固定在底部。
 */
@Composable
fun ManagerStatsScreen(viewModel: ManagerViewModel = hiltViewModel()) {
    val uiState by viewModel.uiState.collectAsState()
    val fmt = remember { DateTimeFormatter.ofPattern("yyyy-MM-dd") }
    // The dimension starts as "day"; this state goes to both ReportLoadAction and
    // DimensionSegmentsContent.
    val selectedDimension = remember { mutableStateOf("day") }
    val startDate = remember { mutableStateOf(LocalDate.now().minusMonths(1)) }
    val endDate = remember { mutableStateOf(LocalDate.now()) }
    val showStartPicker = remember { mutableStateOf(false) }
    val showEndPicker = remember { mutableStateOf(false) }
    // Remembered once with the state holders themselves, not their values, so the same action
    // object serves the initial load and every press of the query button.
    val loadReport = remember { ReportLoadAction(viewModel, fmt, selectedDimension, startDate, endDate) }
    // Runs once on entry, requesting account info before the report, both through the shared view
    // model.
    LaunchedEffect(Unit) {
        viewModel.loadAccountInfo()
        loadReport()
    }

    Scaffold(topBar = { CompactTopAppBar(title = "数据统计") }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // weight(1f) gives the scrolling figures all the height the bottom filter card leaves,
            // so the card stays fixed while the figures scroll.
            Column(
                Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                val report = uiState.report
                Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = GarnorioPrimary)) {
                    Column(Modifier.padding(20.dp)) {
                        Text("总金额", color = Color.White)
                        Text(money(report?.totalAmount), color = Color.White, style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
                        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                            Text("日均 ${money(report?.dailyAvg)}", color = Color.White)
                            // The ratio is scaled to a percentage with an explicit sign: 0.125
                            // shows "+12.50%", -0.05 shows "-5.00%", and a missing report shows
                            // "+0.00%".
                            Text("环比 %+.2f%%".format((report?.monthOverMonth ?: 0.0) * 100), color = Color.White)
                        }
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    SmallStatCard("今日", money(uiState.accountInfo?.todayAmount), Modifier.weight(1f))
                    SmallStatCard("本月", money(uiState.accountInfo?.monthAmount), Modifier.weight(1f))
                    // A null report shows a count of 0.
                    SmallStatCard("总单数", "${report?.totalCount ?: 0}", Modifier.weight(1f))
                }
                // Errors appear below the cards instead of replacing them, so whatever figures
                // uiState holds stay visible next to the message.
                uiState.errorMessage?.let { Text(it, color = ErrorRed) }
            }
            Card(Modifier.fillMaxWidth().padding(8.dp)) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) { DimensionSegmentsContent(selectedDimension) }
                    DateRangeRow(fmt, startDate, showStartPicker, endDate, showEndPicker)
                    // The button reloads only the report; account info is requested only on entry.
                    Button(onClick = loadReport, modifier = Modifier.fillMaxWidth()) { Text("查询") }
                }
            }
        }
    }
    // Both dialogs sit outside the Scaffold and show while their flag is true; each confirm lambda
    // turns the picker state into the action object used as the button's click handler.
    if (showStartPicker.value) ManagerDatePickerDialog(startDate.value, { StartDateConfirmAction(it, startDate, showStartPicker) }, DismissStartPickerAction(showStartPicker))
    if (showEndPicker.value) ManagerDatePickerDialog(endDate.value, { ManagerStatsEndDateConfirm(it, endDate, showEndPicker) }, ManagerStatsEndPickerDismiss(showEndPicker))
}

/**
 * Shows a label over a bold value; the caller's modifier, weight(1f) for each card here, makes the
 * three cards share the row equally.
 */
@Composable
private fun SmallStatCard(label: String, value: String, modifier: Modifier) {
    Card(modifier) {
        Column(Modifier.padding(12.dp)) {
            Text(label, color = TextSecondary, style = MaterialTheme.typography.bodySmall)
            Text(value, fontWeight = FontWeight.Bold)
        }
    }
}

/** 开始—结束两个只读日期框，日期只能经右侧图标打开的选择器修改。 */
@Composable
internal fun DateRangeRow(
    fmt: DateTimeFormatter,
    startDate: MutableState<LocalDate>,
    showStartPicker: MutableState<Boolean>,
    endDate: MutableState<LocalDate>,
    showEndPicker: MutableState<Boolean>
) {
    // Both fields are read-only and ignore text edits, so each date changes only through its
    // trailing icon, which receives the matching show flag.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = startDate.value.format(fmt), onValueChange = PickerChangeIgnored, readOnly = true, singleLine = true,
            label = { Text("开始日期") }, trailingIcon = { StartPickerIconContent(showStartPicker) }, modifier = Modifier.weight(1f)
        )
        Text("至", color = TextSecondary)
        OutlinedTextField(
            value = endDate.value.format(fmt), onValueChange = PickerChangeIgnored, readOnly = true, singleLine = true,
            label = { Text("结束日期") }, trailingIcon = { EndPickerIconContent(showEndPicker) }, modifier = Modifier.weight(1f)
        )
    }
}

/** 日期选择弹窗，初始选中 [initial]；确定执行 confirm(选择器状态) 给出的动作。 */
@Composable
internal fun ManagerDatePickerDialog(initial: LocalDate, confirm: (DatePickerState) -> () -> Unit, onDismiss: () -> Unit) {
    // DatePicker works in UTC milliseconds, and multiplying the epoch day by 86,400,000 gives UTC
    // midnight of that date: epoch day 2 becomes 172,800,000.
    val state = rememberDatePickerState(initialSelectedDateMillis = initial.toEpochDay() * 86_400_000L)
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = confirm(state)) { Text("确定") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } }
    ) { DatePicker(state = state) }
}
