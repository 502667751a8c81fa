/*
 * Lists recharge records from ManagerViewModel, with a bottom card that filters by date range and
 * payment status. A single load lambda reads the current start date, end date and status each time
 * it runs and passes them to loadRecharges. It runs once on entry, on every status chip tap and on
 * the query button. The filter card starts expanded, and the arrow toggles it. Each record shows
 * its order number, a payment channel label derived from payType, its amount and a readable trade
 * status.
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
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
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
import com.garnorio.app.ui.theme.TextSecondary
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** 状态筛选：null 为全部，其余为支付状态码。 */
private val RECHARGE_STATUSES = listOf(null to "全部", 0 to "待支付", 1 to "已支付", 3 to "已退款")

/**
 * 充值记录：记录列表；底部上拉卡片里按日期和状态（全部/待支付/已支付/已退款）筛选。
 */
@Composable
fun RechargeRecordsScreen(onBack: () -> Unit = {}, viewModel: ManagerViewModel = hiltViewModel()) {
    val uiState by viewModel.uiState.collectAsState()
    val fmt = remember { DateTimeFormatter.ofPattern("yyyy-MM-dd") }
    val startDate = remember { mutableStateOf(LocalDate.now().minusMonths(1)) }
    val endDate = remember { mutableStateOf(LocalDate.now()) }
    val showStartPicker = remember { mutableStateOf(false) }
    val showEndPicker = remember { mutableStateOf(false) }
    // null means no status filter and matches the "全部" chip, so the list starts unfiltered.
    val status = remember { mutableStateOf<Int?>(null) }
    // Starts true, so the filter card is expanded on entry.
    val showFilter = remember { mutableStateOf(true) }
    // Not remembered, so a new lambda is built on each recomposition; it reads the state values
    // only when invoked, so the copy captured by LaunchedEffect still sends the latest dates and
    // status.
    val load = { viewModel.loadRecharges(startDate.value.format(fmt), endDate.value.format(fmt), status.value) }
    LaunchedEffect(Unit) { load() }

    Scaffold(
        topBar = {
            CompactTopAppBar(title = "充值记录", navigationIcon = {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
            })
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // No loading state is shown; an empty result, whether pending or failed, shows the
                // error text if present and the placeholder otherwise.
                if (uiState.recharges.isEmpty()) {
                    Text(uiState.errorMessage ?: "暂无充值记录", color = TextSecondary, modifier = Modifier.align(Alignment.Center))
                } else {
                    LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // rechargeTotal comes from the view model separately from the list, so
                        // this header shows that value as given instead of counting rows.
                        item { Text("共 ${uiState.rechargeTotal} 条", color = TextSecondary) }
                        items(uiState.recharges) { record ->
                            Card(Modifier.fillMaxWidth()) {
                                Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Column(Modifier.weight(1f)) {
                                        Text(record.orderNo, fontWeight = FontWeight.Bold)
                                        Text(
                                            "${if (record.payType.startsWith("ALIPAY")) "支付宝" else "微信支付"}  ${record.createdAt}",
                                            color = TextSecondary, style = MaterialTheme.typography.bodySmall
                                        )
                                    }
                                    Column(horizontalAlignment = Alignment.End) {
                                        Text("+" + money(record.amount), fontWeight = FontWeight.Bold)
                                        Text(tradeStatusText(record.tradeStatus), color = TextSecondary, style = MaterialTheme.typography.bodySmall)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // 底部上拉卡片：箭头收起 / 展开筛选
            Card(Modifier.fillMaxWidth()) {
                // One button toggles both ways; the icon and its description follow the flag,
                // pointing down to collapse and up to expand.
                IconButton(onClick = { showFilter.value = !showFilter.value }, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    Icon(
                        if (showFilter.value) Icons.Default.KeyboardArrowDown else Icons.Default.KeyboardArrowUp,
                        contentDescription = if (showFilter.value) "收起筛选" else "展开筛选"
                    )
                }
                if (showFilter.value) {
                    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        DateRangeRow(fmt, startDate, showStartPicker, endDate, showEndPicker)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // A chip tap sets the status and reloads at once with the current
                            // dates, with no need to press query; selection compares codes, so
                            // null selects the all chip.
                            RECHARGE_STATUSES.forEach { (code, label) ->
                                FilterChip(selected = status.value == code, onClick = {
                                    status.value = code
                                    load()
                                }, label = { Text(label) })
                            }
                        }
                        Button(onClick = load, modifier = Modifier.fillMaxWidth()) { Text("查询") }
                    }
                }
            }
        }
    }
    // As on the other manager screens, the pickers render outside the Scaffold, and confirm builds
    // the picked-date action from the picker state, the date and its show flag.
    if (showStartPicker.value) ManagerDatePickerDialog(startDate.value, { StartDatePickedAction(it, startDate, showStartPicker) }, HideStartPickerAction(showStartPicker))
    if (showEndPicker.value) ManagerDatePickerDialog(endDate.value, { EndDatePickedAction(it, endDate, showEndPicker) }, HideEndPickerAction(showEndPicker))
}

/**
 * Maps trade status codes to labels, and any other code, including an empty one, is shown
 * unchanged; these string codes are separate from the integer codes the status filter sends.
 */
private fun tradeStatusText(tradeStatus: String) = when (tradeStatus) {
    "NOTPAY" -> "待支付"
    "SUCCESS" -> "已支付"
    "REFUND" -> "已退款"
    "CLOSED" -> "已关闭"
    else -> tradeStatus
}
