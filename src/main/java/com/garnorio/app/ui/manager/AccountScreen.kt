package com.garnorio.app.ui.manager

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnorio.app.ui.theme.CompactTopAppBar
import com.garnorio.app.ui.theme.ErrorRed
import com.garnorio.app.ui.theme.TextSecondary

/**
 * 账户：余额与消费、充值数字，充值记录入口，余额充值（微信支付 / 支付宝）。
 */
@Composable
fun AccountScreen(
    onRechargeRecordsClick: () -> Unit,
    viewModel: ManagerViewModel = hiltViewModel(),
    rechargeViewModel: RechargeViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    val recharge by rechargeViewModel.uiState.collectAsState()
    val activity = LocalContext.current as Activity
    var amount by remember { mutableStateOf("") }
    var channel by remember { mutableStateOf(PayChannel.WECHAT) }
    LaunchedEffect(Unit) { viewModel.loadAccountInfo() }
    // 充值到账后余额随之刷新
    LaunchedEffect(recharge.payState) { if (recharge.payState == PayState.Success) viewModel.loadAccountInfo() }

    Scaffold(topBar = { CompactTopAppBar(title = "账户") }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            val info = uiState.accountInfo
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(info?.hotelName ?: "", color = TextSecondary)
                    Text("账户余额", color = TextSecondary)
                    Text(money(info?.balance), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
                    Row(Modifier.fillMaxWidth()) {
                        Figure("今日消费", info?.todayAmount, Modifier.weight(1f))
                        Figure("本月消费", info?.monthAmount, Modifier.weight(1f))
                    }
                    Row(Modifier.fillMaxWidth()) {
                        Figure("累计充值", info?.totalRecharge, Modifier.weight(1f))
                        Figure("累计消费", info?.totalConsumption, Modifier.weight(1f))
                    }
                }
            }
            uiState.errorMessage?.let { Text(it, color = ErrorRed) }
            Card(Modifier.fillMaxWidth().clickable(onClick = onRechargeRecordsClick)) {
                Text("充值记录", modifier = Modifier.fillMaxWidth().padding(16.dp))
            }
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("余额充值", fontWeight = FontWeight.Bold)
                    OutlinedTextField(
                        value = amount, onValueChange = { amount = it },
                        label = { Text("充值金额（元）") }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        modifier = Modifier.fillMaxWidth()
                    )
                    PayChannel.entries.forEach { ch ->
                        Row(Modifier.fillMaxWidth().clickable { channel = ch }, verticalAlignment = Alignment.CenterVertically) {
                            Box(Modifier.size(32.dp).background(ch.bgColor, CircleShape), contentAlignment = Alignment.Center) {
                                Text(ch.iconText, color = Color.White)
                            }
                            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                                Text(ch.label)
                                Text(ch.desc, color = TextSecondary, style = MaterialTheme.typography.bodySmall)
                            }
                            RadioButton(selected = channel == ch, onClick = { channel = ch })
                        }
                    }
                    val value = amount.toDoubleOrNull()
                    Button(
                        onClick = {
                            when (channel) {
                                PayChannel.WECHAT -> rechargeViewModel.payWithWechat(activity, value!!)
                                PayChannel.ALIPAY -> rechargeViewModel.payWithAlipay(activity, value!!)
                            }
                        },
                        enabled = value != null && recharge.payState != PayState.Loading,
                        modifier = Modifier.fillMaxWidth()
                    ) { Text(if (recharge.payState == PayState.Loading) "支付处理中..." else "立即充值") }
                    when (recharge.payState) {
                        PayState.Success -> Text("充值成功 ${money(recharge.amount)}", color = MaterialTheme.colorScheme.primary)
                        PayState.Cancelled -> Text("已取消支付", color = TextSecondary)
                        else -> recharge.message?.let { Text(it, color = ErrorRed) }
                    }
                }
            }
        }
    }
}

@Composable
private fun Figure(label: String, value: Double?, modifier: Modifier) {
    Column(modifier) {
        Text(label, color = TextSecondary, style = MaterialTheme.typography.bodySmall)
        Text(money(value))
    }
}

internal fun money(value: Double?) = "¥%.2f".format(value ?: 0.0)
