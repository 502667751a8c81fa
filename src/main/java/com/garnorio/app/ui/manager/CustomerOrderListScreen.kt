/*
 * Shows the hotel's customer orders from OrderListViewModel. They load once on first composition
 * and again on each pull-to-refresh. The view model's uiState drives the whole screen: its
 * isLoading flag feeds the refresh indicator and, when no orders are present, the full-screen
 * spinner, while its error text replaces the empty placeholder. Tapping a card passes that order's
 * orderId to onNavigateToDetail, and the task-list button appears only when the caller supplies
 * onNavigateTaskList.
 */
package com.garnorio.app.ui.manager

import androidx.compose.foundation.clickable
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
import androidx.compose.material.icons.automirrored.filled.Assignment
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnorio.app.ui.order.OrderListViewModel
import com.garnorio.app.ui.theme.CompactTopAppBar
import com.garnorio.app.ui.theme.TextSecondary

/**
 * 客户订单：本酒店的订单列表，下拉刷新，点订单看详情；给了 onNavigateTaskList 时右上角进入员工订单。
 */
@Composable
fun CustomerOrderListScreen(
    onNavigateTaskList: (() -> Unit)? = null,
    onNavigateToDetail: (Long) -> Unit = {},
    viewModel: OrderListViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    // Keyed on Unit, so this runs once when the screen enters composition, not on every
    // recomposition; later reloads come only from pull-to-refresh.
    LaunchedEffect(Unit) { viewModel.loadOrders() }

    Scaffold(
        topBar = {
            CompactTopAppBar(title = "客户订单", actions = {
                onNavigateTaskList?.let {
                    // Rendered only when onNavigateTaskList is non-null, so callers that pass null
                    // get a bar with no actions.
                    IconButton(onClick = it) { Icon(Icons.AutoMirrored.Filled.Assignment, contentDescription = "员工订单") }
                }
            })
        }
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = uiState.isLoading,
            onRefresh = { viewModel.loadOrders() },
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            // Branch order matters: a refresh with orders already present falls through to the
            // list, so the pull indicator shows over the existing rows instead of swapping them
            // for the centred spinner.
            when {
                uiState.isLoading && uiState.orders.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                uiState.orders.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // Reached when not loading and the list is empty; an error message, if
                    // present, takes the place of the placeholder.
                    Text(uiState.error ?: "暂无订单", color = TextSecondary)
                }
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // orderId is the item key, so order ids must be unique within the list, since
                    // LazyColumn rejects duplicate keys; the key also keeps each card's state
                    // attached to its order when rows move.
                    items(uiState.orders, key = { it.orderId }) { order ->
                        Card(Modifier.fillMaxWidth().clickable { onNavigateToDetail(order.orderId) }) {
                            Column(Modifier.padding(16.dp)) {
                                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                    Text(order.orderNo, fontWeight = FontWeight.Bold)
                                    Text(order.status.displayName, color = MaterialTheme.colorScheme.primary)
                                }
                                Text("房号：${order.roomNo}  ${order.guestName}", color = TextSecondary)
                                // A null assigneeName prints as an empty string, leaving only the
                                // creation time after the label.
                                Text("接单：${order.assigneeName ?: ""}  ${order.createdAt}", color = TextSecondary, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                }
            }
        }
    }
}
