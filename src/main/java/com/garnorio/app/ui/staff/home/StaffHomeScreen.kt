package com.garnorio.app.ui.staff.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnorio.app.domain.model.TaskOrder
import com.garnorio.app.ui.theme.CompactTopAppBar
import com.garnorio.app.ui.theme.ErrorRed
import com.garnorio.app.ui.theme.TextSecondary

/**
 * 抢单大厅：待抢订单列表，「立即抢单」，下拉刷新；抢单成功后交给 onGrabSuccess（店员端切到我的订单）。
 */
@Composable
fun StaffHomeScreen(
    onOrderClick: (Long) -> Unit,
    onGrabSuccess: (Long) -> Unit = {},
    viewModel: StaffHomeViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    var lastGrabbed by remember { mutableLongStateOf(0L) }

    LaunchedEffect(uiState.grabSuccess) {
        if (uiState.grabSuccess) {
            viewModel.clearGrabResult()
            onGrabSuccess(lastGrabbed)
        }
    }
    uiState.grabTaken?.let { orderNo ->
        AlertDialog(
            onDismissRequest = { viewModel.clearGrabTaken() },
            confirmButton = { TextButton(onClick = { viewModel.clearGrabTaken() }) { Text("知道了") } },
            title = { Text("手慢了") },
            text = { Text("订单 $orderNo 已被他人抢走") }
        )
    }

    Scaffold(topBar = { CompactTopAppBar(title = "抢单大厅") }) { padding ->
        PullToRefreshBox(
            isRefreshing = uiState.isLoading,
            onRefresh = { viewModel.refresh() },
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = androidx.compose.foundation.layout.PaddingValues(12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                item {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                        Stat("待抢订单", uiState.pendingCount.toString())
                        Stat("今日接单", uiState.todayCount.toString())
                        Stat("今日收入", String.format("%.2f", uiState.todayIncome))
                        Stat("今日积分", String.format("%.1f", uiState.todayScore))
                    }
                }
                uiState.error?.let { item { Text(it, color = ErrorRed) } }
                if (uiState.orders.isEmpty() && !uiState.isLoading) {
                    item { Text("暂无待抢订单", color = TextSecondary, modifier = Modifier.padding(24.dp)) }
                }
                items(uiState.orders, key = { it.orderNo }) { order ->
                    GrabOrderCard(
                        order = order,
                        grabbing = uiState.isGrabbing && uiState.grabbingOrderNo == order.orderNo,
                        enabled = !uiState.isGrabbing,
                        onClick = { onOrderClick(order.orderId) },
                        onGrab = {
                            lastGrabbed = order.orderId
                            viewModel.grabOrder(order.orderNo)
                        }
                    )
                }
            }
        }
    }
}

@Composable
private fun Stat(label: String, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, style = MaterialTheme.typography.titleMedium)
        Text(label, style = MaterialTheme.typography.bodySmall, color = TextSecondary)
    }
}

@Composable
private fun GrabOrderCard(order: TaskOrder, grabbing: Boolean, enabled: Boolean, onClick: () -> Unit, onGrab: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(order.orderNo, style = MaterialTheme.typography.titleSmall)
                Text("房间 ${order.roomNo}  ${order.packageName}", style = MaterialTheme.typography.bodyMedium)
                Text(order.createdAt, style = MaterialTheme.typography.bodySmall, color = TextSecondary)
            }
            Button(onClick = onGrab, enabled = enabled) { Text(if (grabbing) "抢单中..." else "立即抢单") }
        }
    }
}
