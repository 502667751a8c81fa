/*
 * Shows the staff member's orders as a tab row over a horizontal pager, with one page per
 * OrderTab, and offers per-order actions (photo upload, item-count report, status change,
 * transfer) plus batch actions for several selected orders. StaffOrdersScreen owns all UI state as
 * remembered Compose state holders. Child composables receive those holders or callbacks and write
 * target ids and show flags into them, and the screen reacts by composing the matching dialog or
 * launching the camera. Dialog confirms call StaffOrdersViewModel, and LaunchedEffect blocks watch
 * the view model's uiState flags to close dialogs and show one snackbar per result. Batch actions
 * run in the screen's coroutine scope, and afterwards the screen clears the selection and reloads
 * the current tab.
 */
package com.garnorio.app.ui.staff.orders

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Numbers
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnorio.app.domain.model.TaskOrder
import com.garnorio.app.domain.model.TaskOrderStatus
import com.garnorio.app.ui.theme.BackgroundLight
import com.garnorio.app.ui.theme.CompactTopAppBar
import com.garnorio.app.ui.theme.GarnorioPrimary
import com.garnorio.app.ui.theme.StatusDone
import com.garnorio.app.ui.theme.StatusInProgress
import com.garnorio.app.ui.theme.StatusNew
import com.garnorio.app.ui.theme.StatusPending
import com.garnorio.app.ui.theme.StatusProcessing
import com.garnorio.app.ui.theme.StatusUrgent
import com.garnorio.app.ui.theme.TextSecondary
import kotlinx.coroutines.launch

// 员工订单主界面：订单分页列表、转单、修改状态、补报物品与批量操作
@Composable
fun StaffOrdersScreen(
    onOrderClick: (Long) -> Unit = {},
    onScanRoom: () -> Unit = {},
    viewModel: StaffOrdersViewModel = hiltViewModel()
) {
    // The pager page and the batch card get the state holders themselves (the *State values) and
    // write into them; this function reads and writes the same holders through the delegates.
    val uiStateHolder = viewModel.uiState.collectAsState()
    // The screen's own effects and dialogs read uiState through this delegate, while the holder
    // itself goes to child composables, so both read the same value collected from
    // viewModel.uiState.
    val uiState by uiStateHolder
    // Starts on OrderTab.ALL, and the pager's initialPage is taken from this ordinal, so the first
    // page shown matches this tab. Assigning it does not load orders by itself: loading happens in
    // the settled-page effect, and only when the settled page differs from this value.
    val selectedTabState = remember { mutableStateOf(OrderTab.ALL) }
    var selectedTab by selectedTabState

    // 转单对话框状态
    val showTransferDialogState = remember { mutableStateOf(false) }
    // Closed by cancel or dismiss while no transfer is running, or by the transfer edge effect
    // once a confirmed transfer ends.
    var showTransferDialog by showTransferDialogState
    // Id of the single order being transferred. The card's transfer action sets it together with
    // showTransferDialog, and the confirm button does nothing while it is null.
    val transferOrderIdState = remember { mutableStateOf<Long?>(null) }
    var transferOrderId by transferOrderIdState
    // A plain remembered string that is not passed down, so only the transfer dialog edits it. It
    // is reset to empty on cancel, on dismiss and when a confirmed transfer ends.
    var transferReason by remember { mutableStateOf("") }

    // 修改状态对话框
    val showStatusDialogState = remember { mutableStateOf(false) }
    // Closed by cancel, by any updateStatusError, or by a successful update that the wasUpdating
    // effect detects.
    var showStatusDialog by showStatusDialogState
    // Target order for the single-order status dialog. Confirm is a no-op while it is null, and
    // dismiss sets it back to null.
    val statusTargetOrderIdState = remember { mutableStateOf<Long?>(null) }
    var statusTargetOrderId by statusTargetOrderIdState
    // Holds the status code picked in the dropdown, 0..6 as listed in StatusModifyDialog. A card
    // preselects it from the order's current status just before the dialog opens.
    val selectedNewStatusState = remember { mutableIntStateOf(0) }
    var selectedNewStatus by selectedNewStatusState

    // 图片上传
    val uploadingOrderIdState = remember { mutableStateOf<Long?>(null) }
    var uploadingOrderId by uploadingOrderIdState

    // 补报物品
    val showExtraItemsDialogState = remember { mutableStateOf(false) }
    // Composed only together with a non-null extraItemsTargetOrderNo. Dismiss clears both, and the
    // result edge effect closes the dialog.
    var showExtraItemsDialog by showExtraItemsDialogState
    // Order number, not id, for the extra-items report. The dialog is composed only while this is
    // non-null, which is what the later !! relies on.
    val extraItemsTargetOrderNoState = remember { mutableStateOf<String?>(null) }
    var extraItemsTargetOrderNo by extraItemsTargetOrderNoState
    // Reset to empty each time a card opens the extra-items dialog.
    val extraItemsCountTextState = remember { mutableStateOf("") }

    // 批量操作
    val selectedOrderIdsState = remember { mutableStateOf<Set<Long>>(emptySet()) }
    var selectedOrderIds by selectedOrderIdsState
    // Remembers which tab the current selection belongs to. The tab effect compares it with
    // selectedTab to tell a real tab change from a mere recomposition.
    var batchActionTargetTab by remember { mutableStateOf(selectedTab) }
    val showBatchTransferDialogState = remember { mutableStateOf(false) }
    // Only ever set to false within this function, by cancel, by dismiss when idle, or after the
    // batch call returns. The holder is also passed to the bottom batch card.
    var showBatchTransferDialog by showBatchTransferDialogState
    val batchTransferReasonState = remember { mutableStateOf("") }
    var batchTransferReason by batchTransferReasonState
    val showBatchStatusDialogState = remember { mutableStateOf(false) }
    var showBatchStatusDialog by showBatchStatusDialogState
    // Batch status choice on the same 0..6 code scale as selectedNewStatus. The same value is
    // passed to viewModel.batchUpdateStatus for every selected id.
    val batchNewStatusState = remember { mutableIntStateOf(0) }
    var batchNewStatus by batchNewStatusState
    // Text shown under the batch transfer reason only when non-empty. Both batch confirms reset it
    // to empty before their work starts.
    val batchProgressState = remember { mutableStateOf("") }
    var batchProgress by batchProgressState
    // Screen-local busy flag for batch work, separate from the view model's per-request flags. It
    // disables batch dialog inputs and buttons and blocks dismissal until the launched coroutine
    // finishes.
    val isBatchOperatingState = remember { mutableStateOf(false) }
    var isBatchOperating by isBatchOperatingState

    // Used here only for the initial camera permission check.
    val context = LocalContext.current
    // Shared by every effect and callback in this screen, so all result messages queue on the one
    // host shown by the Scaffold.
    val snackbarHostState = remember { SnackbarHostState() }
    // Tied to this composition, so launched batch work and pending snackbars are cancelled if the
    // screen leaves composition.
    val scope = rememberCoroutineScope()

    // 相机权限
    val cameraPermissionGranted = remember {
        // Checked once, on first composition. After that, only the permission launcher's result
        // updates it.
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
        )
    }

    // A grant does not open the camera by itself. The staff member taps the photo button again,
    // and it then finds hasCameraPermission true and launches the capture.
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        cameraPermissionGranted.value = granted
        // A denial only shows a message. uploadingOrderId stays as the tap left it, and the next
        // photo tap overwrites it.
        if (!granted) {
            scope.launch { snackbarHostState.showSnackbar("需要相机权限") }
        }
    }

    // 图片拍摄
    val imageCaptureLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicturePreview()
    ) { bitmap: Bitmap? ->
        if (bitmap != null) {
            // Uses the id stored when the photo button was tapped. If that id is null, the bitmap
            // is dropped without an upload.
            uploadingOrderId?.let { orderId ->
                val baos = java.io.ByteArrayOutputStream()
                // TakePicturePreview returns a small in-memory Bitmap. It is encoded as JPEG at
                // quality 85 into the byte stream, and the resulting array is what gets uploaded.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos)
                val imageBytes = baos.toByteArray()
                // For example, order 42 captured at 1700000000000 ms gives
                // order_42_1700000000000.jpg, so repeated photos of one order get distinct names.
                val filename = "order_${orderId}_${System.currentTimeMillis()}.jpg"
                viewModel.uploadOrderImage(orderId, imageBytes, filename)
            }
            // Cleared only when a bitmap came back. A cancelled capture returns null and leaves
            // the id in place until the next photo tap replaces it.
            uploadingOrderId = null
        }
    }

    // 监听转单状态
    var wasTransferring by remember { mutableStateOf(false) }
    // Runs on every change of isTransferring or transferError, but acts only on the true-to-false
    // edge of isTransferring, tracked through wasTransferring. A first composition or an error
    // change alone does not close the dialog. At that edge, a null transferError is read as
    // success. The confirm button raises wasTransferring itself: a reply that comes back before
    // the next frame leaves isTransferring false to the screen, and the edge would be missed.
    LaunchedEffect(uiState.isTransferring, uiState.transferError, wasTransferring) {
        if (wasTransferring && !uiState.isTransferring) {
            // The dialog is closed and the reason wiped before the snackbar call, so the dialog
            // disappears at once rather than after the message has timed out.
            showTransferDialog = false
            transferReason = ""
            snackbarHostState.showSnackbar(uiState.transferError ?: "转单成功")
            viewModel.clearTransferState()
        }
        // Written last, so the next run compares against this run's flag. Because wasTransferring
        // is also a key, this write restarts the effect once, and that run finds the two values
        // equal and does nothing.
        wasTransferring = uiState.isTransferring
    }

    // 独立处理 transferError
    LaunchedEffect(uiState.transferError) {
        // Handles a transferError that is set while no transfer is running, so the edge effect
        // above never sees it. It shows the message, then asks the view model to clear the
        // transfer state. A transfer that just ended is left to the edge effect above.
        if (uiState.transferError != null && !uiState.isTransferring && !wasTransferring) {
            // showSnackbar suspends until the message is dismissed or times out, so the clear call
            // below runs only after the message has been shown.
            snackbarHostState.showSnackbar(uiState.transferError!!)
            viewModel.clearTransferState()
        }
    }

    // 监听图片上传
    LaunchedEffect(uiState.uploadSuccess) {
        // Uploads report success and failure in separate fields, and both effects call
        // clearUploadState. Each effect is keyed only on its own field, so each change of that
        // field gives one message.
        if (uiState.uploadSuccess != null) {
            snackbarHostState.showSnackbar(uiState.uploadSuccess!!)
            viewModel.clearUploadState()
        }
    }
    // No dialog belongs to the photo flow, so an upload error needs only a snackbar followed by
    // the clear call.
    LaunchedEffect(uiState.uploadError) {
        if (uiState.uploadError != null) {
            snackbarHostState.showSnackbar(uiState.uploadError!!)
            viewModel.clearUploadState()
        }
    }

    // 监听补报物品结果
    var wasReportingExtra by remember { mutableStateOf(false) }
    // Uses the same edge pattern as the transfer effect: it closes the extra-items dialog when
    // isReportingExtra falls after a confirm. The message prefers extraReportError, then
    // extraReportMsg, then the fixed success text. For example, when both are null the fallback
    // text is shown.
    LaunchedEffect(uiState.isReportingExtra, uiState.extraReportError, uiState.extraReportMsg, wasReportingExtra) {
        if (wasReportingExtra && !uiState.isReportingExtra) {
            showExtraItemsDialog = false
            snackbarHostState.showSnackbar(
                uiState.extraReportError ?: uiState.extraReportMsg ?: "上报成功"
            )
            // Runs only after the snackbar ends, because showSnackbar suspends until then. The
            // dialog was already closed above.
            viewModel.clearExtraReportState()
        }
        // Keeps this run's flag for the next edge test. The dialog's confirm raises it to true
        // before calling the view model, so a report that finishes within one frame is still seen.
        wasReportingExtra = uiState.isReportingExtra
    }
    LaunchedEffect(uiState.extraReportError) {
        // Reports only an error that appears outside a confirm-and-finish cycle. An error present
        // when a report ends is shown by the edge effect above instead.
        if (uiState.extraReportError != null && !uiState.isReportingExtra && !wasReportingExtra) {
            snackbarHostState.showSnackbar(uiState.extraReportError!!)
            viewModel.clearExtraReportState()
        }
    }

    // 更新状态失败处理
    LaunchedEffect(uiState.updateStatusError) {
        if (uiState.updateStatusError != null) {
            // Any status error closes the single-order dialog at once, whether or not wasUpdating
            // was raised. clearUpdateStatusState runs after the message has gone.
            showStatusDialog = false
            snackbarHostState.showSnackbar(uiState.updateStatusError!!)
            viewModel.clearUpdateStatusState()
        }
    }

    // 更新状态成功
    var wasUpdating by remember { mutableStateOf(false) }
    // Keyed on isUpdatingStatus and on wasUpdating, which the confirm button raises as the
    // transfer one does. Success is assumed when the flag falls and no
    // updateStatusError is set. Failures are handled by the effect above, which also closes the
    // dialog.
    LaunchedEffect(uiState.isUpdatingStatus, wasUpdating) {
        // When an error is set, the success branch is skipped and the error effect above handles
        // that case. The flag below is still updated, so the same fall is not seen twice.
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
        // Outside taps and back presses are ignored while a transfer is running. The typed reason
        // is kept until the dialog closes.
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
                            wasTransferring = true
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
        // The title count tracks selectedOrderIds. Dismissal is blocked while isBatchOperating is
        // true, so the dialog stays up until the batch coroutine closes it.
        AlertDialog(
            onDismissRequest = {
                if (!isBatchOperating) {
                    showBatchTransferDialog = false
                    // Cancelling keeps the selection, so the staff member can still choose the
                    // other batch action.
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
                    // The progress line is shown only when non-empty. Both batch confirms reset it
                    // before their work starts.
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
                            // Runs in the screen scope, and the steps after this call run only
                            // once it returns, in this order: clear the busy flag, close the
                            // dialog, drop the selection, reload the tab, show the message. toList
                            // copies the ids as they stood at confirm time. The reason text is not
                            // reset on this path.
                            viewModel.batchTransfer(selectedOrderIds.toList(), batchTransferReason)
                            isBatchOperating = false
                            showBatchTransferDialog = false
                            // Emptying the selection also hides the bottom batch card, whose
                            // visibility follows a non-empty set, and returns the cards to normal
                            // tap behaviour.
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
        // Reuses the status dialog with the batch holders. isBatchOperating drives its disabled
        // state and blocks dismissal while the batch runs.
        StatusModifyDialog(
            currentStatus = batchNewStatus,
            onStatusChange = { batchNewStatus = it },
            isUpdating = isBatchOperating,
            onConfirm = {
                isBatchOperating = true
                batchProgress = ""
                scope.launch {
                    // Follows the same sequence as batch transfer: the remaining steps run after
                    // batchUpdateStatus returns, using the ids copied by toList at confirm time.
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
        // Handles a single-order status change. Closing on success or failure is done by the
        // wasUpdating and updateStatusError effects, not by this dialog's confirm.
        StatusModifyDialog(
            currentStatus = selectedNewStatus,
            onStatusChange = { selectedNewStatus = it },
            isUpdating = uiState.isUpdatingStatus,
            onConfirm = {
                statusTargetOrderId?.let { id ->
                    wasUpdating = true
                    // selectedNewStatus carries the code chosen in the dropdown, 0..6, into the
                    // view model call.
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
        // orderNo comes from the holder checked non-null just above. The dialog keeps and
        // validates its own count text before calling onConfirm.
        ExtraItemsDialog(
            orderNo = extraItemsTargetOrderNo!!,
            isReporting = uiState.isReportingExtra,
            onConfirm = { orderNo, count ->
                wasReportingExtra = true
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
            CompactTopAppBar(title = "我的订单", actions = {
                IconButton(onClick = onScanRoom) {
                    Icon(Icons.Default.QrCodeScanner, contentDescription = "扫码查房")
                }
            })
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
                    pageCount = OrderTabPageCount
                )
                // 切换 Tab 时清空其他 Tab 的批量选择
                LaunchedEffect(selectedTab) {
                    // A selection is kept only while it belongs to the shown tab. On the first run
                    // both values are equal, because batchActionTargetTab was seeded from
                    // selectedTab, so nothing is cleared.
                    if (batchActionTargetTab != selectedTab) {
                        selectedOrderIds = emptySet()
                        // Recording the new tab here makes any later run for the same tab a no-op.
                        batchActionTargetTab = selectedTab
                    }
                }
                // 滑动或点击翻页停稳后同步选中 Tab 并加载订单
                LaunchedEffect(pagerState.settledPage) {
                    // Page index maps to the OrderTab ordinal. The pager's page count is
                    // OrderTab.values().size, so the index is always valid. The settled page, not
                    // the current one, so pages passed during a tab tap's scroll load nothing.
                    val pageTab = OrderTab.values()[pagerState.settledPage]
                    // For example, settling on page 2 while selectedTab has ordinal 0 sets
                    // selectedTab to OrderTab.values()[2] and loads that tab once. Settling back
                    // on the current tab loads nothing.
                    if (pageTab != selectedTab) {
                        selectedTab = pageTab
                        viewModel.loadOrders(pageTab)
                    }
                }

                // The indicator follows currentPage, so it moves during a swipe, while the shown
                // data switches only when the page settles.
                TabRow(
                    selectedTabIndex = pagerState.currentPage,
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = GarnorioPrimary
                ) {
                    // One tab per OrderTab entry in declaration order, so tab index, pager page
                    // and ordinal always agree. A tap only scrolls the pager, and the settled-page
                    // effect does the loading.
                    OrderTab.values().forEachIndexed { index, tab ->
                        Tab(
                            selected = pagerState.currentPage == index,
                            onClick = {
                                scope.launch { pagerState.animateScrollToPage(index) }
                            },
                            text = { Text(tab.label) }
                        )
                    }
                }

                // 内容区域
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.weight(1f),
                    key = PageIndexIdentity
                ) { page ->
                    val tab = OrderTab.values()[page]
                    // Only the page that matches selectedTab draws content, because uiState.orders
                    // is a single list. Neighbouring pages seen mid-swipe stay blank.
                    if (tab == selectedTab) {
                        // Receives the same holders that this screen's dialogs and effects read,
                        // not snapshots of their values.
                        StaffOrdersPagerContent(
                            page = page,
                            uiState = uiStateHolder,
                            viewModel = viewModel,
                            selectedTab = selectedTabState,
                            selectedOrderIds = selectedOrderIdsState,
                            transferOrderId = transferOrderIdState,
                            showTransferDialog = showTransferDialogState,
                            cameraPermissionLauncher = cameraPermissionLauncher,
                            imageCaptureLauncher = imageCaptureLauncher,
                            hasCameraPermission = cameraPermissionGranted,
                            uploadingOrderId = uploadingOrderIdState,
                            statusTargetOrderId = statusTargetOrderIdState,
                            selectedNewStatus = selectedNewStatusState,
                            showStatusDialog = showStatusDialogState,
                            extraItemsTargetOrderNo = extraItemsTargetOrderNoState,
                            extraItemsCountText = extraItemsCountTextState,
                            showExtraItemsDialog = showExtraItemsDialogState,
                            onOrderClick = onOrderClick,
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
                enter = slideInVertically(initialOffsetY = IdentityIntMapper) + fadeIn(),
                exit = slideOutVertically(targetOffsetY = IdentityIntMapper) + fadeOut()
            ) {
                // 底部上拉操作卡片：已选数量、取消选择、批量改状态、批量转单
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
                ) {
                    // Receives the same batch holders that the batch dialogs above read and write,
                    // not copies of their values.
                    StaffOrdersColumnContent(
                        selectedOrderIds = selectedOrderIdsState,
                        isBatchOperating = isBatchOperatingState,
                        coroutineScope = scope,
                        uiState = uiStateHolder,
                        snackbarHostState = snackbarHostState,
                        batchNewStatus = batchNewStatusState,
                        showBatchStatusDialog = showBatchStatusDialogState,
                        batchTransferReason = batchTransferReasonState,
                        showBatchTransferDialog = showBatchTransferDialogState,
                        batchProgress = batchProgressState,
                    )
                }
            }
        }
    }
}

/**
 * 下拉刷新的内容：当前 Tab 的订单列表。各个卡片操作只写入调用方持有的状态，对话框、相机与批量选中
 * 由 StaffOrdersScreen 据此响应。
 */
@Composable
internal fun StaffOrdersPullContent(
    uiState: State<StaffOrdersUiState>,
    selectedOrderIds: MutableState<Set<Long>>,
    transferOrderId: MutableState<Long?>,
    showTransferDialog: MutableState<Boolean>,
    cameraPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    imageCaptureLauncher: ManagedActivityResultLauncher<Void?, Bitmap?>,
    hasCameraPermission: MutableState<Boolean>,
    uploadingOrderId: MutableState<Long?>,
    statusTargetOrderId: MutableState<Long?>,
    selectedNewStatus: MutableIntState,
    showStatusDialog: MutableState<Boolean>,
    extraItemsTargetOrderNo: MutableState<String?>,
    extraItemsCountText: MutableState<String>,
    showExtraItemsDialog: MutableState<Boolean>,
    onOrderClick: (Long) -> Unit,
) {
    // Adapts holder-based state to OrderListPage's value-and-callback parameters. It reads current
    // values for display and turns each card action into writes on the holders, and
    // StaffOrdersScreen reacts to those writes.
    OrderListPage(
        uiState = uiState.value,
        selectedIds = selectedOrderIds.value,
        onOrderClick = onOrderClick,
        onToggleSelect = { orderId ->
            selectedOrderIds.value = if (selectedOrderIds.value.contains(orderId)) {
                // Works as a toggle: an id already present is removed, otherwise it is added.
                // Removing the last id empties the set, which ends selection mode for every card.
                selectedOrderIds.value - orderId
            } else {
                selectedOrderIds.value + orderId
            }
        },
        onTransfer = { orderId ->
            transferOrderId.value = orderId
            showTransferDialog.value = true
        },
        onTakePhoto = { orderId ->
            uploadingOrderId.value = orderId
            if (hasCameraPermission.value) {
                // TakePicturePreview takes no input, so null is passed. The result callback in
                // StaffOrdersScreen reads uploadingOrderId, which was set just above.
                imageCaptureLauncher.launch(null)
            } else {
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        },
        onModifyStatus = { orderId, status ->
            statusTargetOrderId.value = orderId
            selectedNewStatus.intValue = status
            showStatusDialog.value = true
        },
        onReportExtra = { orderNo ->
            extraItemsTargetOrderNo.value = orderNo
            extraItemsCountText.value = ""
            showExtraItemsDialog.value = true
        }
    )
}

/**
 * 一个状态 Tab 的订单列表。选中模式下点卡片切换选中，否则打开订单详情；长按切换选中。
 */
@Composable
internal fun OrderListPage(
    uiState: StaffOrdersUiState,
    selectedIds: Set<Long>,
    onOrderClick: (Long) -> Unit,
    onToggleSelect: (Long) -> Unit,
    onTransfer: (Long) -> Unit,
    onTakePhoto: (Long) -> Unit,
    onModifyStatus: (Long, Int) -> Unit,
    onReportExtra: (String) -> Unit
) {
    // 后端 orderStatus 0..6 依次对应的客户端状态（仓库映射的反向），状态对话框据此预选订单当前状态
    val statusCodes = listOf(
        TaskOrderStatus.PENDING_GRAB, TaskOrderStatus.ASSIGNED, TaskOrderStatus.WASHING,
        TaskOrderStatus.PENDING_DEPOSIT, TaskOrderStatus.DELIVERING, TaskOrderStatus.COMPLETED,
        TaskOrderStatus.CANCELLED
    )
    // Every card gets the same isUploading and isReportingExtra flags, so one running request
    // disables that button on all cards in the list.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Keys are orderIds, and LazyColumn throws on duplicate keys within one list. The status
        // preselect uses indexOf into statusCodes: WASHING gives 2, while PICKING_UP and
        // TRANSFERRED are absent and give -1, which matches no dropdown option, so the field
        // starts empty.
        items(uiState.orders, key = { it.orderId }) { order ->
            MyOrderCard(
                order = order,
                isSelected = order.orderId in selectedIds,
                hasSelection = selectedIds.isNotEmpty(),
                onClick = {
                    if (selectedIds.isNotEmpty()) onToggleSelect(order.orderId) else onOrderClick(order.orderId)
                },
                onLongClick = { onToggleSelect(order.orderId) },
                onTransferClick = onTransfer,
                onPhotoClick = onTakePhoto,
                onStatusClick = { orderId -> onModifyStatus(orderId, statusCodes.indexOf(order.status)) },
                onExtraItemsClick = onReportExtra,
                isUploading = uiState.isUploading,
                isReportingExtra = uiState.isReportingExtra
            )
        }
    }
}

/** 下拉刷新：重新加载当前选中 Tab 的订单。 */
internal class StaffOrdersRefreshAction(
    private val viewModel: StaffOrdersViewModel,
    private val selectedTab: MutableState<OrderTab>,
) : () -> Unit {
    /**
     * Reads selectedTab.value each time it is invoked, not when it is constructed, so a refresh
     * after a tab switch loads the new tab.
     */
    override fun invoke() {
        viewModel.loadOrders(selectedTab.value)
    }
}

// Draws one task order as a selectable card: the order number, hotel, room,
// bag, guest, cabinet, delivery slot, amount and extra-item summary, with
// action buttons for the order.
@Composable
internal fun MyOrderCard(
    order: TaskOrder,
    isSelected: Boolean,
    hasSelection: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onTransferClick: (Long) -> Unit = {},
    onPhotoClick: (Long) -> Unit = {},
    onStatusClick: (Long) -> Unit = {},
    onExtraItemsClick: (orderNo: String) -> Unit = {},
    isUploading: Boolean = false,
    isReportingExtra: Boolean = false
) {
    // Selected cards get a fixed light-blue fill, and all others use the theme surface colour.
    val bgColor = if (isSelected) Color(0xFFE3F2FD) else MaterialTheme.colorScheme.surface

    // combinedClickable sends a tap to onClick and a long press to onLongClick. OrderListPage
    // decides whether a tap toggles selection or opens the order.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = bgColor)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The checkbox appears only in selection mode. Its change calls onClick, which
                    // OrderListPage turns into a toggle whenever any id is selected.
                    if (hasSelection) {
                        Checkbox(
                            checked = isSelected,
                            onCheckedChange = { onClick() },
                            modifier = Modifier.padding(end = 4.dp)
                        )
                    }
                    // The order number sits next to the optional checkbox, and SpaceBetween pushes
                    // the status badge to the far end of the row.
                    Text(text = order.orderNo, style = MaterialTheme.typography.bodyMedium, color = TextSecondary)
                }
                OrderStatusBadge(status = order.status)
            }

            Spacer(Modifier.height(8.dp))
            Text(text = order.hotelName, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Medium)

            // 房间、袋码
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(text = "房间：${order.roomNo}", style = MaterialTheme.typography.bodyMedium, color = TextSecondary)
                // Optional text fields such as bag code, guest and cabinet are left out when empty
                // rather than shown with a blank value.
                if (order.bagCode.isNotEmpty()) {
                    Text(text = "袋码：${order.bagCode}", style = MaterialTheme.typography.bodyMedium, color = TextSecondary)
                }
            }
            Spacer(Modifier.height(4.dp))
            // 隔间/柜、客户
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                if (order.guestName.isNotEmpty()) {
                    Text(text = "客户：${order.guestName}", style = MaterialTheme.typography.bodyMedium, color = TextSecondary)
                }
                if (order.cabinetName.isNotEmpty()) {
                    Text(text = "柜：${order.cabinetName}", style = MaterialTheme.typography.bodySmall, color = TextSecondary)
                }
            }
            // 配送时间段（若有）
            if (!order.deliveryTimeSlotLabel.isNullOrBlank()) {
                // This time-slot row is added only when the label is neither null nor blank.
                Spacer(Modifier.height(4.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Default.AccessTime,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = GarnorioPrimary
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = "配送时间：${order.deliveryTimeSlotLabel}",
                        style = MaterialTheme.typography.bodySmall,
                        color = GarnorioPrimary,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(text = order.packageName, style = MaterialTheme.typography.bodySmall, color = TextSecondary)
                // The amount is printed in its own string form after a ¥ sign, without the
                // two-decimal formatting used for the extra fees below.
                Text(text = "¥${order.orderAmount}", style = MaterialTheme.typography.titleMedium, color = StatusUrgent, fontWeight = FontWeight.Bold)
            }

            // 超件/费用明细
            val extraCount = order.extraItemCount.toDoubleOrNull() ?: 0.0
            // These fields arrive as strings. Anything empty or unparsable becomes 0.0, and the
            // checks below treat 0.0 as absent.
            val extraUnitPrice = order.extraItemUnitPrice.toDoubleOrNull() ?: 0.0
            val extraAmt = order.extraItemAmount.toDoubleOrNull() ?: 0.0
            val extraPaid = order.extraPaidAmount.toDoubleOrNull() ?: 0.0
            val actualCount = order.actualItemCount.toDoubleOrNull() ?: 0.0
            
            // 已上报柜箱子数时就显示信息；否则检查超件费
            if (actualCount > 0.0 || extraCount > 0.0 || extraUnitPrice > 0.0) {
                // The panel is entered when the actual count, the extra count or the unit price is
                // positive, but only a positive actual count fills its text line.
                Spacer(Modifier.height(6.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0xFFFFF3E0))
                        .padding(8.dp)
                ) {
                    // 首行：实际箱数（若已上报）
                    if (actualCount > 0.0) {
                        // For example, actual 12, extra 2, unit price 5, amount 10 and paid 0 give
                        // "上报 12 件  |  超 2 件  |  单价 ¥5.00  |  超件总额 ¥10.00  |  未付". Counts are
                        // truncated by toInt, and money is printed with two decimals.
                        val extraStr = if (extraCount > 0.0) "  |  超 ${extraCount.toInt()} 件" else ""
                        val unitStr = if (extraUnitPrice > 0.0) "  |  单价 ¥${"%.2f".format(extraUnitPrice)}" else ""
                        val amtStr = if (extraAmt > 0.0) "  |  超件总额 ¥${"%.2f".format(extraAmt)}" else ""
                        // A positive paid amount is always shown, whatever the total. 未付 appears
                        // only when nothing is paid and a positive total exists, and with neither
                        // the segment is empty.
                        val paidStr = when {
                            extraPaid > 0.0 -> "  |  已付 ¥${"%.2f".format(extraPaid)}"
                            extraAmt > 0.0 -> "  |  未付"
                            else -> ""
                        }
                        Text(
                            text = "上报 ${actualCount.toInt()} 件$extraStr$unitStr$amtStr$paidStr",
                            style = MaterialTheme.typography.bodySmall,
                            color = Color(0xFFE65100)
                        )
                    }
                }
            }

            // Action buttons are hidden in selection mode and for completed or cancelled orders.
            // In batch mode the bottom card is the only place to act.
            if (!hasSelection && order.status != TaskOrderStatus.COMPLETED && order.status != TaskOrderStatus.CANCELLED) {
                Spacer(Modifier.height(12.dp))
                // 核心操作按钮：拍照 + 件数 + 状态 + 转单
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each button takes an equal weight share. When the report or transfer button
                    // is absent, a weighted Spacer takes its place, so the other buttons keep
                    // their positions.
                    SmallActionButton(onClick = { onPhotoClick(order.orderId) }, text = "拍照", icon = Icons.Default.CameraAlt, isLoading = isUploading, modifier = Modifier.weight(1f))
                    if (order.canReportExtra) {
                        SmallActionButton(onClick = { onExtraItemsClick(order.orderNo) }, text = "件数", icon = Icons.Default.Numbers, isLoading = isReportingExtra, modifier = Modifier.weight(1f))
                    } else {
                        Spacer(Modifier.weight(1f))
                    }
                    SmallActionButton(onClick = { onStatusClick(order.orderId) }, text = "状态", icon = Icons.Default.Edit, modifier = Modifier.weight(1f))
                    if (order.canTransfer) {
                        SmallActionButton(onClick = { onTransferClick(order.orderId) }, text = "转单", icon = Icons.Default.SwapHoriz, contentColor = StatusUrgent, modifier = Modifier.weight(1f))
                    } else {
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

// Two private composables: a small outlined action button with an optional icon
// and loading state, and a badge that shows an order's status as colored text.

@Composable
private fun SmallActionButton(
    onClick: () -> Unit,
    text: String,
    icon: ImageVector? = null,
    isLoading: Boolean = false,
    contentColor: Color = GarnorioPrimary,
    modifier: Modifier = Modifier
) {
    // Disabled while loading. The 32dp height and tight padding let four buttons fit in one row.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(32.dp),
        enabled = !isLoading,
        shape = RoundedCornerShape(20.dp),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = contentColor),
        contentPadding = PaddingValues(horizontal = 6.dp, vertical = 4.dp)
    ) {
        // A spinner replaces the icon while loading. The 2dp spacer stays even when there is no
        // icon.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp)
        } else if (icon != null) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(14.dp))
        }
        Spacer(Modifier.width(2.dp))
        // The label is kept to one line, so long text is clipped rather than wrapping inside the
        // 32dp button.
        Text(text, maxLines = 1, style = MaterialTheme.typography.labelSmall)
    }
}

@Composable
private fun OrderStatusBadge(status: TaskOrderStatus) {
    // This when is exhaustive over TaskOrderStatus, so a new enum entry fails to compile here
    // until it gets a label and colour. The box behind the text uses the same colour at 10% alpha.
    val (text, color) = when (status) {
        TaskOrderStatus.PENDING_GRAB -> "待接单" to StatusNew
        TaskOrderStatus.ASSIGNED -> "已接单" to StatusInProgress
        TaskOrderStatus.PICKING_UP -> "取衣中" to StatusInProgress
        TaskOrderStatus.WASHING -> "清洗中" to StatusProcessing
        TaskOrderStatus.PENDING_DEPOSIT -> "待存衣" to StatusPending
        TaskOrderStatus.DELIVERING -> "送衣中" to StatusInProgress
        TaskOrderStatus.COMPLETED -> "已完成" to StatusDone
        TaskOrderStatus.CANCELLED -> "已取消" to Color(0xFF9E9E9E)
        TaskOrderStatus.TRANSFERRED -> "已转单" to StatusUrgent
    }
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(color.copy(alpha = 0.1f))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(text, color = color, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * Asks the staff member for the actual number of items picked up for an order.
 * While reporting is in progress the dialog cannot be dismissed and its inputs are disabled.
 */
@Composable
fun ExtraItemsDialog(
    orderNo: String,
    isReporting: Boolean,
    onConfirm: (String, Int) -> Unit,
    onDismiss: () -> Unit
) {
    // Count text and error are remembered inside the dialog, so both start fresh each time the
    // dialog enters composition.
    var countText by remember { mutableStateOf("") }
    var countError by remember { mutableStateOf<String?>(null) }

    AlertDialog(
        onDismissRequest = { if (!isReporting) onDismiss() },
        title = { Text("登记超件数量") },
        text = {
            Column {
                Text(
                    "请在此输入实际取衣件数。若件数超过套餐数量，将产生超件费用，需在取衣时由客人扫码支付。",
                    style = MaterialTheme.typography.bodyMedium,
                    color = TextSecondary
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Typing clears the error, so a corrected entry does not keep the error state.
                OutlinedTextField(
                    value = countText,
                    onValueChange = {
                        countText = it
                        countError = null
                    },
                    label = { Text("超件数量（件）") },
                    placeholder = { Text("请输入件数") },
                    singleLine = true,
                    isError = countError != null,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isReporting
                )
                countError?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        },
        confirmButton = {
            TextButton(
                enabled = !isReporting,
                onClick = {
                    val n = countText.trim().toIntOrNull()
                    if (n == null || n <= 0) {
                        // Rejects blank, non-numeric, zero and negative input after trimming. For
                        // example, " 3 " passes as 3, while "0" or "2.5" fail.
                        countError = "请输入大于 0 的整数"
                        // Returns from the click lambda only, so the dialog stays open with the
                        // error shown beneath the field.
                        return@TextButton
                    }
                    onConfirm(orderNo, n)
                }
            ) {
                // While reporting, a spinner replaces the label. The button is also disabled, so a
                // second report cannot start.
                if (isReporting) {
                    CircularProgressIndicator(modifier = Modifier.padding(horizontal = 8.dp))
                } else {
                    Text("确定")
                }
            }
        },
        dismissButton = {
            TextButton(enabled = !isReporting, onClick = onDismiss) { Text("取消") }
        }
    )
}

/**
 * 状态修改弹窗
 */
@Composable
private fun StatusModifyDialog(
    currentStatus: Int,
    onStatusChange: (Int) -> Unit,
    isUpdating: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Pairs a status code with its label. The dropdown shows the label whose code equals
    // currentStatus, and choosing an item reports that code.
    val statusOptions = listOf(
        0 to "待存衣", 1 to "待取脏衣", 2 to "洗涤中", 3 to "待存净衣",
        4 to "待取净衣", 5 to "已完成", 6 to "已取消"
    )
    // Menu open state is remembered within this dialog's composition, so the menu starts closed
    // each time the dialog is shown.
    val expanded = remember { mutableStateOf(false) }

    // 使用 remember 缓存 onDismissRequest，仅当更新状态或 onDismiss 变化时才创建新引用
    val onDismissRequest = remember(isUpdating, onDismiss) {
        {
            // The lambda is rebuilt when isUpdating changes, so it always sees the current busy
            // flag and ignores outside taps while an update runs. The cancel button calls
            // onDismiss directly and is disabled instead.
            if (!isUpdating) onDismiss()
        }
    }

    // Confirm only calls onConfirm. Closing on success or failure is left to the caller.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                enabled = !isUpdating,
                content = {
                    Text(
                        text = statusModifyConfirmText(isUpdating)
                    )
                }
            )
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                enabled = !isUpdating,
                content = {
                    Text(
                        text = "取消"
                    )
                }
            )
        },
        title = {
            Text(text = "修改订单状态")
        },
        text = {
            Column {
                Text(
                    text = "请选择新状态：",
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Open state goes through the two helpers below, which read and write the
                // remembered holder.
                ExposedDropdownMenuBox(
                    expanded = isStatusMenuExpanded(expanded),
                    onExpandedChange = { setStatusMenuExpanded(expanded, it) }
                ) {
                    statusModifyMenu(statusOptions, isUpdating, currentStatus, expanded, onStatusChange)
                }
            }
        }
    )
}

private fun setStatusMenuExpanded(
    expanded: MutableState<Boolean>,
    value: Boolean
) {
    // Called by ExposedDropdownMenuBox when the anchor is tapped. The anchor is disabled while
    // updating, so the menu cannot open then.
    expanded.value = value
}

private fun isStatusMenuExpanded(expanded: MutableState<Boolean>): Boolean {
    return expanded.value
}

/** 确认按钮文字：修改进行中时显示进度文字。 */
private fun statusModifyConfirmText(isUpdating: Boolean): String = if (isUpdating) "修改中..." else "确定"

/**
 * 状态下拉框：只读输入框显示当前选中的状态，展开后列出全部状态；修改进行中时不可操作。
 */
@Composable
private fun ExposedDropdownMenuBoxScope.statusModifyMenu(
    statusOptions: List<Pair<Int, String>>,
    isUpdating: Boolean,
    currentStatus: Int,
    expanded: MutableState<Boolean>,
    onStatusChange: (Int) -> Unit
) {
    // This read-only field shows the label for currentStatus, or an empty string when no option
    // matches, as with -1.
    OutlinedTextField(
        value = statusOptions.firstOrNull { it.first == currentStatus }?.second ?: "",
        onValueChange = {},
        readOnly = true,
        enabled = !isUpdating,
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
        modifier = Modifier
            .menuAnchor(MenuAnchorType.PrimaryNotEditable, enabled = !isUpdating)
            .fillMaxWidth()
    )
    // Choosing an item reports its code and closes the menu. Tapping outside only closes the menu.
    ExposedDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
        statusOptions.forEach { (status, label) ->
            DropdownMenuItem(
                text = { Text(label) },
                onClick = {
                    onStatusChange(status)
                    expanded.value = false
                }
            )
        }
    }
}
