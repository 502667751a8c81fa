package com.garnorio.app.ui.frontdesk

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnorio.app.ui.theme.CompactTopAppBar
import com.garnorio.app.ui.theme.SuccessGreen
import com.garnorio.app.ui.theme.TextSecondary

/**
 * 客人列表：顶部固定「共 X 条记录」；右上角筛选（房间号、手机号）；下拉刷新，滚到底加载更多；有效的权限可关闭。
 */
@Composable
fun GuestListScreen(viewModel: FrontDeskViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsState()
    val searchRoomNo = rememberSaveable { mutableStateOf("") }
    val searchPhone = rememberSaveable { mutableStateOf("") }
    val showFilter = rememberSaveable { mutableStateOf(false) }
    val applySearch = remember(viewModel) { ApplySearchAction(viewModel, searchRoomNo, searchPhone) }
    val hideFilter = remember { HideFilterAction(showFilter) }
    val snackbarHostState = remember { SnackbarHostState() }
    val listState = rememberLazyListState()
    val atEnd by remember {
        derivedStateOf { (listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) >= listState.layoutInfo.totalItemsCount - 1 }
    }

    LaunchedEffect(Unit) { applySearch() }
    LaunchedEffect(atEnd, state.guestList.size) {
        if (atEnd && state.guestList.isNotEmpty() && !state.isLoading && !state.isLoadingMore) {
            viewModel.loadGuestList(searchRoomNo.value.takeIf { it.isNotBlank() }, searchPhone.value.trim(), loadMore = true)
        }
    }
    LaunchedEffect(state.successMessage, state.errorMessage) {
        (state.successMessage ?: state.errorMessage)?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessages()
        }
    }

    Scaffold(
        topBar = {
            CompactTopAppBar(title = "客人列表", actions = {
                IconButton(onClick = { showFilter.value = !showFilter.value }) {
                    Icon(Icons.Default.FilterList, contentDescription = "筛选", tint = Color.White)
                }
            })
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            Text("共 ${state.totalCount} 条记录", color = TextSecondary, modifier = Modifier.padding(12.dp, 8.dp))
            if (showFilter.value) {
                Card(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
                    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedTextField(searchRoomNo.value, { searchRoomNo.value = it }, label = { Text("房间号") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                        OutlinedTextField(searchPhone.value, { searchPhone.value = it }, label = { Text("手机号") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            OutlinedButton(onClick = { ClearSearchAction(viewModel, searchRoomNo, searchPhone)(); hideFilter() }, modifier = Modifier.weight(1f)) { Text("清除") }
                            Button(onClick = { applySearch(); hideFilter() }, modifier = Modifier.weight(1f)) { Text("搜索") }
                        }
                    }
                }
            }
            PullToRefreshBox(isRefreshing = state.isLoading, onRefresh = applySearch, modifier = Modifier.fillMaxSize()) {
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    items(state.guestList, key = { it.id }) { guest -> GuestCard(guest) { viewModel.closePermission(guest.id) } }
                    if (state.isLoadingMore) item { Text("加载中...", color = TextSecondary) }
                }
            }
        }
    }
}

@Composable
private fun GuestCard(guest: GuestPermission, onClose: () -> Unit) {
    val active = guest.status == 1
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("房间 ${guest.roomNo}  ${guest.guestName ?: ""}", style = MaterialTheme.typography.titleSmall)
                Text(guest.guestPhone, style = MaterialTheme.typography.bodyMedium)
                Text("${guest.startTime} 至 ${guest.endTime}", style = MaterialTheme.typography.bodySmall, color = TextSecondary)
                Text("剩余 ${guest.remainCount} 次", style = MaterialTheme.typography.bodySmall, color = TextSecondary)
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    when (guest.status) { 1 -> "有效"; 2 -> "已过期"; else -> "已关闭" },
                    color = if (active) SuccessGreen else TextSecondary
                )
                if (active) TextButton(onClick = onClose) { Text("关闭权限") }
            }
        }
    }
}
