package com.garnorio.app.ui.staff.orders

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnorio.app.ui.theme.BackgroundLight
import com.garnorio.app.ui.theme.GarnorioPrimary
import com.garnorio.app.ui.theme.TextSecondary
import kotlinx.coroutines.launch

// 员工订单主界面：订单分页列表、转单、修改状态、补报物品与批量操作
@Composable
fun StaffOrdersScreen(
    onOrderClick: (Long) -> Unit = {},
    onScanRoom: () -> Unit = {},
    viewModel: StaffOrdersViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()
    var selectedTab by remember { mutableStateOf(OrderTab.ALL) }

    // 转单对话框状态
    var showTransferDialog by remember { mutableStateOf(false) }
    var transferOrderId by remember { mutableStateOf<Long?>(null) }
    var transferReason by remember { mutableStateOf("") }

    // 修改状态对话框
    var showStatusDialog by remember { mutableStateOf(false) }
    var statusTargetOrderId by remember { mutableStateOf<Long?>(null) }
    // Preset from the order's current status in onModifyStatus, so the dialog opens with that
    // status selected.
    var selectedNewStatus by remember { mutableIntStateOf(0) }

    // 图片上传
    var uploadingOrderId by remember { mutableStateOf<Long?>(null) }

    // 补报物品
    var showExtraItemsDialog by remember { mutableStateOf(false) }
    var extraItemsTargetOrderNo by remember { mutableStateOf<String?>(null) }
    var extraItemsCountText by remember { mutableStateOf("") }

    // 批量操作
    var selectedOrderIds by remember { mutableStateOf<Set<Long>>(emptySet()) }
    // Remembers which tab the current selection was made on. Its initial value is the tab at first
    // composition.
    var batchActionTargetTab by remember { mutableStateOf(selectedTab) }
    var showBatchTransferDialog by remember { mutableStateOf(false) }
    var batchTransferReason by remember { mutableStateOf("") }
    var showBatchStatusDialog by remember { mutableStateOf(false) }
    var batchNewStatus by remember { mutableIntStateOf(0) }
    // Shown in the batch dialog only when non-empty; reset to an empty string before each batch
    // starts.
    var batchProgress by remember { mutableStateOf("") }
    var isBatchOperating by remember { mutableStateOf(false) }

    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // 相机权限
    val cameraPermissionGranted = remember {
        // Read once, on first composition. After that it changes only through the permission
        // launcher's result.
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
        )
    }

    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        cameraPermissionGranted.value = granted
        // Granting does not open the camera by itself; the next photo tap does. On denial no
        // capture starts.
        if (!granted) {
            scope.launch { snackbarHostState.showSnackbar("需要相机权限") }
        }
    }

    // 图片拍摄
    val imageCaptureLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicturePreview()
    ) { bitmap: Bitmap? ->
        if (bitmap != null) {
            // uploadingOrderId is set by onTakePhoto before the camera opens. If it is null, the
            // bitmap is dropped. It is reset only when a bitmap comes back, so a cancelled capture
            // leaves it set until the next photo request overwrites it.
            uploadingOrderId?.let { orderId ->
                val baos = java.io.ByteArrayOutputStream()
                // JPEG at quality 85, held fully in memory and handed to the view model as one
                // byte array.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos)
                val imageBytes = baos.toByteArray()
                // For order 42 this gives "order_42_" plus the current epoch milliseconds plus
                // ".jpg". The timestamp keeps repeated photos of the same order apart.
                val filename = "order_${orderId}_${System.currentTimeMillis()}.jpg"
                viewModel.uploadOrderImage(orderId, imageBytes, filename)
            }
            uploadingOrderId = null
        }
    }

    // 监听转单状态
    var wasTransferring by remember { mutableStateOf(false) }
    // Runs on every change of isTransferring or transferError, but acts only on the true-to-false
    // edge of isTransferring, tracked through wasTransferring. A first composition or an error
    // change alone does not close the dialog. At that edge, a null transferError is read as
    // success.
    LaunchedEffect(uiState.isTransferring, uiState.transferError) {
        if (wasTransferring && !uiState.isTransferring) {
            showTransferDialog = false
            transferReason = ""
            snackbarHostState.showSnackbar(uiState.transferError ?: "转单成功")
            viewModel.clearTransferState()
        }
        // Must stay after the check, so the next run compares against the value this run saw.
        wasTransferring = uiState.isTransferring
    }

    // 独立处理 transferError
    LaunchedEffect(uiState.transferError) {
        // Handles a transferError that is set while no transfer is running, so the edge effect
        // above never sees it. It shows the message, then asks the view model to clear the
        // transfer state.
        if (uiState.transferError != null && !uiState.isTransferring) {
            snackbarHostState.showSnackbar(uiState.transferError!!)
            viewModel.clearTransferState()
        }
    }

    // 监听图片上传
    LaunchedEffect(uiState.uploadSuccess) {
        if (uiState.uploadSuccess != null) {
            snackbarHostState.showSnackbar(uiState.uploadSuccess!!)
            viewModel.clearUploadState()
        }
    }
    LaunchedEffect(uiState.uploadError) {
        if (uiState.uploadError != null) {
            snackbarHostState.showSnackbar(uiState.uploadError!!)
            viewModel.clearUploadState()
        }
    }

    // 监听补报物品结果
    var wasReportingExtra by remember { mutableStateOf(false) }
    // Same edge pattern as the transfer effect. The message is picked in order: the error, then
    // the reported message, then the default text.
    LaunchedEffect(uiState.isReportingExtra, uiState.extraReportError, uiState.extraReportMsg) {
        if (wasReportingExtra && !uiState.isReportingExtra) {
            showExtraItemsDialog = false
            snackbarHostState.showSnackbar(
                uiState.extraReportError ?: uiState.extraReportMsg ?: "上报成功"
            )
            viewModel.clearExtraReportState()
        }
        // Kept last for the same reason as wasTransferring.
        wasReportingExtra = uiState.isReportingExtra
    }
    LaunchedEffect(uiState.extraReportError) {
        if (uiState.extraReportError != null && !uiState.isReportingExtra) {
            snackbarHostState.showSnackbar(uiState.extraReportError!!)
            viewModel.clearExtraReportState()
        }
    }

    // 更新状态失败处理
    LaunchedEffect(uiState.updateStatusError) {
        // Any status error closes the single-order dialog before showing the message, and the
        // state is then cleared.
        if (uiState.updateStatusError != null) {
            showStatusDialog = false
            snackbarHostState.showSnackbar(uiState.updateStatusError!!)
            viewModel.clearUpdateStatusState()
        }
    }

    // 更新状态成功
    var wasUpdating by remember { mutableStateOf(false) }
    // Keyed only on isUpdatingStatus. Success is assumed when the flag falls and no
    // updateStatusError is set. Failures are handled by the effect above, which also closes the
    // dialog.
    LaunchedEffect(uiState.isUpdatingStatus) {
        if (wasUpdating && !uiState.isUpdatingStatus && uiState.updateStatusError == null) {
            showStatusDialog = false
            snackbarHostState.showSnackbar("状态修改成功")
        }
        wasUpdating = uiState.isUpdatingStatus
    }

    // 批量操作完成后刷新列表
    var batchStartRefresh by remember { mutableStateOf(false) }
    LaunchedEffect(batchStartRefresh) {
        if (batchStartRefresh && !isBatchOperating) {
            batchStartRefresh = false
            viewModel.loadOrders(selectedTab)
        }
    }

    // 转单对话框
    if (showTransferDialog) {
        // Dismissal is ignored while a transfer is running, so the dialog stays open until the
        // result effect closes it.
        AlertDialog(
            onDismissRequest = {
                if (!uiState.isTransferring) {
                    showTransferDialog = false
                    transferReason = ""
                }
            },
            title = { Text("转单") },
            text = {
                Column {
                    Text("请输入转单原因：", style = MaterialTheme.typography.bodyMedium)
                    Spacer(Modifier.height(8.dp))
                    OutlinedTextField(
                        value = transferReason,
                        onValueChange = { transferReason = it },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !uiState.isTransferring,
                        placeholder = { Text("转单原因") },
                        maxLines = 4,
                        minLines = 2
                    )
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        transferOrderId?.let { id ->
                            viewModel.transferOrder(id, transferReason, selectedTab)
                        }
                    },
                    enabled = !uiState.isTransferring
                ) { Text(if (uiState.isTransferring) "转单中..." else "确定") }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showTransferDialog = false
                        transferReason = ""
                    },
                    enabled = !uiState.isTransferring
                ) { Text("取消") }
            }
        )
    }

    // 批量转单对话框
    if (showBatchTransferDialog) {
        // Same rule for the batch dialog, keyed on the local isBatchOperating flag instead of view
        // model state.
        AlertDialog(
            onDismissRequest = {
                if (!isBatchOperating) {
                    showBatchTransferDialog = false
                    batchTransferReason = ""
                }
            },
            title = { Text("批量转单（${selectedOrderIds.size} 个订单）") },
            text = {
                Column {
                    Text("请输入转单原因：", style = MaterialTheme.typography.bodyMedium)
                    Spacer(Modifier.height(8.dp))
                    OutlinedTextField(
                        value = batchTransferReason,
                        onValueChange = { batchTransferReason = it },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !isBatchOperating,
                        placeholder = { Text("转单原因") },
                        maxLines = 4,
                        minLines = 2
                    )
                    // Hidden while batchProgress is empty, so no blank line takes up space.
                    if (batchProgress.isNotEmpty()) {
                        Spacer(Modifier.height(8.dp))
                        Text(batchProgress, style = MaterialTheme.typography.bodySmall, color = TextSecondary)
                    }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        isBatchOperating = true
                        batchProgress = ""
                        scope.launch {
                            // Called inside the launched coroutine, so the reset, close, selection
                            // clear and reload below run only after it returns. The selection is
                            // copied to a list at call time.
                            viewModel.batchTransfer(selectedOrderIds.toList(), batchTransferReason)
                            isBatchOperating = false
                            showBatchTransferDialog = false
                            selectedOrderIds = emptySet()
                            viewModel.loadOrders(selectedTab)
                            snackbarHostState.showSnackbar("批量转单完成")
                        }
                    },
                    enabled = !isBatchOperating
                ) { Text(if (isBatchOperating) "处理中..." else "确定") }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showBatchTransferDialog = false
                        batchTransferReason = ""
                    },
                    enabled = !isBatchOperating
                ) { Text("取消") }
            }
        )
    }

    // 批量修改状态对话框
    if (showBatchStatusDialog) {
        StatusModifyDialog(
            orderStatus = batchNewStatus,
            onStatusSelected = { batchNewStatus = it },
            isUpdating = isBatchOperating,
            onConfirm = {
                isBatchOperating = true
                batchProgress = ""
                scope.launch {
                    // Same ordering as the batch transfer: the lines below wait for every order to
                    // be processed.
                    viewModel.batchUpdateStatus(selectedOrderIds.toList(), batchNewStatus)
                    isBatchOperating = false
                    showBatchStatusDialog = false
                    selectedOrderIds = emptySet()
                    viewModel.loadOrders(selectedTab)
                    snackbarHostState.showSnackbar("批量修改完成")
                }
            },
            onDismiss = {
                if (!isBatchOperating) {
                    showBatchStatusDialog = false
                }
            }
        )
    }

    // 修改状态对话框
    if (showStatusDialog) {
        StatusModifyDialog(
            orderStatus = selectedNewStatus,
            onStatusSelected = { selectedNewStatus = it },
            isUpdating = uiState.isUpdatingStatus,
            onConfirm = {
                statusTargetOrderId?.let { id ->
                    viewModel.updateOrderStatus(id, selectedNewStatus, selectedTab)
                }
            },
            onDismiss = {
                showStatusDialog = false
                statusTargetOrderId = null
            }
        )
    }

    // 补报物品对话框
    if (showExtraItemsDialog && extraItemsTargetOrderNo != null) {
        // The enclosing condition ensures the order number is non-null, so the !! here holds.
        ExtraItemsDialog(
            orderNo = extraItemsTargetOrderNo!!,
            isReporting = uiState.isReportingExtra,
            onConfirm = { orderNo, count ->
                viewModel.confirmExtraItems(orderNo, count)
            },
            onDismiss = {
                showExtraItemsDialog = false
                extraItemsTargetOrderNo = null
            }
        )
    }

    // 构建 UI
    Scaffold(
        topBar = {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                color = GarnorioPrimary
            ) {
                Button(onClick = onScanRoom) {
                    Text("扫码")
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(BackgroundLight)
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // Tab 切换
                val pagerState = rememberPagerState(
                    initialPage = selectedTab.ordinal,
                    pageCount = { OrderTab.values().size }
                )
                // 切换 Tab 时清空其他 Tab 的批量选择
                LaunchedEffect(selectedTab) {
                    // The selection is cleared only when the tab really differs from the one it
                    // was made on, so recompositions on the same tab keep it.
                    if (batchActionTargetTab != selectedTab) {
                        selectedOrderIds = emptySet()
                        batchActionTargetTab = selectedTab
                    }
                }
                // 滑动翻页时同步选中 Tab 并加载订单
                LaunchedEffect(pagerState.currentPage) {
                    // Page index maps to the OrderTab ordinal. The pager's page count is
                    // OrderTab.values().size, so the index is always valid.
                    val pageTab = OrderTab.values()[pagerState.currentPage]
                    // Loads only when the page's tab differs from selectedTab, so settling on a
                    // page that already matches does not reload.
                    if (pageTab != selectedTab) {
                        selectedTab = pageTab
                        viewModel.loadOrders(pageTab)
                    }
                }

                TabRow(
                    selectedTabIndex = pagerState.currentPage,
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = GarnorioPrimary
                ) {
                    OrderTab.values().forEachIndexed { index, tab ->
                        Tab(
                            selected = pagerState.currentPage == index,
                            onClick = {
                                selectedTab = tab
                                scope.launch { pagerState.animateScrollToPage(index) }
                            },
                            text = { Text(tab.title) }
                        )
                    }
                }

                // 内容区域
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.weight(1f)
                ) { page ->
                    val tab = OrderTab.values()[page]
                    // Only the page of the selected tab renders its list. Neighbouring pages the
                    // pager composes stay empty, so just one OrderListPage reads uiState at a
                    // time.
                    if (tab == selectedTab) {
                        OrderListPage(
                            tab = tab,
                            uiState = uiState,
                            viewModel = viewModel,
                            selectedIds = selectedOrderIds,
                            onToggleSelect = { orderId ->
                                selectedOrderIds = if (selectedOrderIds.contains(orderId)) {
                                    // Set minus and plus build a new set. Assigning it changes the
                                    // state value and triggers recomposition, which mutating the
                                    // set in place would not.
                                    selectedOrderIds - orderId
                                } else {
                                    selectedOrderIds + orderId
                                }
                            },
                            onTransfer = { orderId ->
                                transferOrderId = orderId
                                showTransferDialog = true
                            },
                            onTakePhoto = { orderId ->
                                uploadingOrderId = orderId
                                if (cameraPermissionGranted.value) {
                                    // TakePicturePreview takes no input, so null is passed; the
                                    // result is a preview-sized bitmap.
                                    imageCaptureLauncher.launch(null)
                                } else {
                                    cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                                }
                            },
                            onModifyStatus = { orderId, status ->
                                statusTargetOrderId = orderId
                                selectedNewStatus = status
                                showStatusDialog = true
                            },
                            onReportExtra = { orderNo ->
                                extraItemsTargetOrderNo = orderNo
                                extraItemsCountText = ""
                                showExtraItemsDialog = true
                            }
                        )
                    }
                }
            }

            // 底部批量操作栏
            androidx.compose.animation.AnimatedVisibility(
                visible = selectedOrderIds.isNotEmpty(),
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp),
                enter = slideInVertically { it } + fadeIn(),
                exit = slideOutVertically { it } + fadeOut()
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Disabled while a batch runs, so a second batch cannot start on the same
                    // selection.
                    Button(
                        onClick = {
                            batchTransferReason = ""
                            batchProgress = ""
                            showBatchTransferDialog = true
                        },
                        enabled = !isBatchOperating
                    ) {
                        Text("批量转单")
                    }
                    Button(
                        onClick = {
                            showBatchStatusDialog = true
                        },
                        enabled = !isBatchOperating
                    ) {
                        Text("批量修改状态")
                    }
                }
            }
        }
    }
}
