package com.garnorio.app.ui.staff.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnorio.app.ui.theme.CompactTopAppBar
import com.garnorio.app.ui.theme.ErrorRed
import com.garnorio.app.ui.theme.TextSecondary

/**
 * 扫码查房：扫描袋码，或点右上角编辑图标切换为手动输入，按键盘 Done 查询，显示房间号和该袋的订单。
 * 本构建没有条码识别库，扫码模式只给出提示，手动输入始终可用。
 */
@Composable
fun ScanRoomScreen(
    onBack: () -> Unit,
    viewModel: StaffOrdersViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    var manualInput by remember { mutableStateOf(false) }
    var bagCode by remember { mutableStateOf("") }
    var queriedCode by remember { mutableStateOf("") }
    var roomNo by remember { mutableStateOf<String?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var isQuerying by remember { mutableStateOf(false) }

    val query: () -> Unit = {
        val code = bagCode.trim()
        if (code.isNotEmpty() && !isQuerying) {
            isQuerying = true
            roomNo = null
            error = null
            viewModel.scanQueryRoom(
                code,
                onResult = { roomNo = it; queriedCode = code; isQuerying = false },
                onError = { error = it; isQuerying = false }
            )
        }
    }

    Scaffold(
        topBar = {
            CompactTopAppBar(
                title = "扫码查房",
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                },
                actions = {
                    IconButton(onClick = { manualInput = !manualInput }) {
                        if (manualInput) Icon(Icons.Default.QrCodeScanner, contentDescription = "扫码")
                        else Icon(Icons.Default.Edit, contentDescription = "手动输入")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            if (manualInput) {
                OutlinedTextField(
                    value = bagCode,
                    onValueChange = { bagCode = it },
                    label = { Text("袋码") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { query() }),
                    modifier = Modifier.fillMaxWidth()
                )
            } else {
                // 摄像头取景与条码识别库不在本构建中：不开摄像头，只提示改用手动输入
                Box(
                    modifier = Modifier.fillMaxWidth().height(240.dp).background(Color.Black),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "无法使用摄像头识别袋码，请点击右上角编辑图标手动输入",
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(16.dp)
                    )
                }
            }

            if (isQuerying) CircularProgressIndicator()
            error?.let { Text(it, color = ErrorRed) }
            roomNo?.let { room ->
                Text("房间号：$room", style = MaterialTheme.typography.headlineSmall)
                // 本人名下、袋码相同的订单（袋码不足 8 位时左侧补 0，与服务器一致）
                uiState.orders.firstOrNull { it.bagCode == queriedCode.padStart(8, '0') }?.let { order ->
                    Text("订单号：${order.orderNo}", style = MaterialTheme.typography.bodyLarge)
                    Text("客户：${order.guestName}  状态：${order.status.displayName}", color = TextSecondary)
                }
            }
        }
    }
}
