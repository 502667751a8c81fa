package com.garnorio.app.ui.business

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnorio.app.domain.repository.BusinessStatistics
import com.garnorio.app.ui.staff.profile.StaffProfileScreen
import com.garnorio.app.ui.theme.CompactTopAppBar
import com.garnorio.app.ui.theme.ErrorRed
import com.garnorio.app.ui.theme.TextSecondary

/** 看板：今日订单与金额、进行中订单、酒店数量。 */
@Composable
fun BusinessDashboardScreen() = StatisticsPage("经营看板") {
    listOf(
        "今日订单" to "${it.todayOrders}", "今日金额" to money(it.todayAmount),
        "进行中订单" to "${it.activeOrders}", "酒店数量" to "${it.hotelCount}"
    )
}

/** 数据：累计与本月的订单数和金额。 */
@Composable
fun BusinessDataScreen() = StatisticsPage("经营数据") {
    listOf(
        "累计订单" to "${it.totalOrders}", "累计金额" to money(it.totalAmount),
        "本月订单" to "${it.monthOrders}", "本月金额" to money(it.monthAmount)
    )
}

/** 酒店：HotelItem 为一行；还没有接口给出酒店列表，故默认显示空状态。 */
@Composable
fun BusinessHotelsScreen(hotels: List<HotelItem> = emptyList()) {
    Scaffold(topBar = { CompactTopAppBar(title = "酒店") }) { padding ->
        LazyColumn(Modifier.fillMaxSize().padding(padding).padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            if (hotels.isEmpty()) item { Text("暂无酒店", color = TextSecondary, modifier = Modifier.padding(24.dp)) }
            items(hotels, key = { it.id }) { hotel ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Text(hotel.name, style = MaterialTheme.typography.titleSmall)
                        Text(hotel.address, color = TextSecondary)
                        Text("柜子 ${hotel.cabinetCount}  本月营收 ${money(hotel.monthlyRevenue)}", color = TextSecondary)
                    }
                }
            }
        }
    }
}

/** 我的：与店员端同一页面（姓名、角色、版本、设置/帮助/关于、退出登录）。 */
@Composable
fun BusinessProfileScreen(
    onLogout: () -> Unit,
    onSettingsClick: () -> Unit,
    onHelpClick: () -> Unit,
    onAboutClick: () -> Unit
) = StaffProfileScreen(onLogout, onSettingsClick, onHelpClick, onAboutClick)

private fun money(amount: Double) = "¥" + String.format("%.2f", amount)

/** 进入时加载一次经营统计，下拉刷新重新加载；每项为一张卡片（数值 + 名称）。 */
@Composable
private fun StatisticsPage(
    title: String,
    viewModel: BusinessViewModel = hiltViewModel(),
    rows: (BusinessStatistics) -> List<Pair<String, String>>
) {
    val uiState by viewModel.uiState.collectAsState()
    LaunchedEffect(Unit) { viewModel.loadStatistics() }
    Scaffold(topBar = { CompactTopAppBar(title = title) }) { padding ->
        PullToRefreshBox(
            isRefreshing = uiState.isLoading,
            onRefresh = { viewModel.loadStatistics() },
            modifier = Modifier.fillMaxSize().padding(padding)
        ) {
            LazyColumn(Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                uiState.errorMessage?.let { item { Text(it, color = ErrorRed) } }
                items(uiState.statistics?.let(rows).orEmpty()) { (label, value) ->
                    Card(Modifier.fillMaxWidth().semantics(mergeDescendants = true) {}) {
                        Column(Modifier.padding(16.dp)) {
                            Text(value, style = MaterialTheme.typography.headlineSmall)
                            Text(label, color = TextSecondary)
                        }
                    }
                }
            }
        }
    }
}
