package com.garnorio.app.ui.order.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnorio.app.ui.theme.CompactTopAppBar
import com.garnorio.app.ui.theme.ErrorRed
import com.garnorio.app.ui.theme.TextSecondary

/**
 * 订单详情：显示服务器返回的订单信息。
 */
@Composable
fun OrderDetailScreen(
    orderId: Long,
    onBack: () -> Unit,
    viewModel: OrderDetailViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    LaunchedEffect(orderId) { viewModel.loadOrder(orderId) }

    Scaffold(
        topBar = {
            CompactTopAppBar(
                title = "订单详情",
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                }
            )
        }
    ) { padding ->
        val order = uiState.order
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopCenter) {
            when {
                uiState.isLoading -> CircularProgressIndicator(Modifier.padding(24.dp))
                order == null -> Text(uiState.error ?: "", color = ErrorRed, modifier = Modifier.padding(24.dp))
                else -> Card(Modifier.fillMaxWidth().padding(16.dp).verticalScroll(rememberScrollState())) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        listOf(
                            "订单号" to order.orderNo,
                            "状态" to order.status.displayName,
                            "酒店" to order.hotelName,
                            "房间" to order.roomNo,
                            "袋码" to order.bagCode,
                            "套餐" to order.packageName,
                            "金额" to "¥${order.orderAmount}",
                            "下单时间" to order.createdAt,
                            "存衣时间" to order.depositTime,
                            "取衣时间" to order.pickupTime,
                            "完成时间" to order.completeTime,
                            "负责人" to order.assigneeName,
                            "转单次数" to order.transferCount.toString()
                        ).filter { !it.second.isNullOrBlank() }.forEach { (label, value) ->
                            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                                Text(label, color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
                                Text(value!!, style = MaterialTheme.typography.bodyMedium)
                            }
                        }
                    }
                }
            }
        }
    }
}
