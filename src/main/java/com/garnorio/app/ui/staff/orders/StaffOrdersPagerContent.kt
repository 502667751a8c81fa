/*
 * Renders one page of the staff orders pager by picking one of three views from the shared
 * uiState. The loading flag is checked before the order list, so a loading page shows the spinner
 * even when orders are already present. When orders exist, the list sits in a pull-to-refresh
 * container whose refresh callback is built from the view model and the selected tab. The
 * selection, dialog, camera and upload state holders are passed unchanged to
 * StaffOrdersPullContent, so the caller and the list work on the same state objects.
 */
package com.garnorio.app.ui.staff.orders

import android.graphics.Bitmap
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnorio.app.ui.theme.GarnorioPrimary
import com.garnorio.app.ui.theme.TextSecondary

/**
 * One page of the staff orders pager: a spinner while loading, a placeholder when
 * there are no orders, otherwise the pull-to-refresh order list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PagerScope.StaffOrdersPagerContent(
    page: Int,
    uiState: State<StaffOrdersUiState>,
    viewModel: StaffOrdersViewModel,
    selectedTab: MutableState<OrderTab>,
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
    // Reading uiState.value during composition subscribes this page to it, so the page recomposes
    // when the loading flag or the order list changes.
    if (uiState.value.isLoading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The spinner uses the app's primary color and is centered by the enclosing full-size
            // box.
            CircularProgressIndicator(color = GarnorioPrimary)
        }
    } else if (uiState.value.orders.isEmpty()) {
        // The empty state is shown only after loading has finished and the order list has no
        // entries.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The icon is decorative, so contentDescription is null and accessibility services
                // rely on the text below it.
                Icon(
                    imageVector = Icons.Default.Inbox,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = TextSecondary
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Placeholder label shown under the icon in the secondary text color.
                Text(
                    text = "暂无订单",
                    color = TextSecondary,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    } else {
        // This branch is only reached while isLoading is false, so isRefreshing starts out false
        // here. A refresh that sets isLoading to true switches the page to the full-screen spinner
        // branch above.
        PullToRefreshBox(
            isRefreshing = uiState.value.isLoading,
            onRefresh = StaffOrdersRefreshAction(viewModel, selectedTab),
            content = {
                StaffOrdersPullContent(
                    uiState = uiState,
                    selectedOrderIds = selectedOrderIds,
                    transferOrderId = transferOrderId,
                    showTransferDialog = showTransferDialog,
                    cameraPermissionLauncher = cameraPermissionLauncher,
                    imageCaptureLauncher = imageCaptureLauncher,
                    hasCameraPermission = hasCameraPermission,
                    uploadingOrderId = uploadingOrderId,
                    statusTargetOrderId = statusTargetOrderId,
                    selectedNewStatus = selectedNewStatus,
                    showStatusDialog = showStatusDialog,
                    extraItemsTargetOrderNo = extraItemsTargetOrderNo,
                    extraItemsCountText = extraItemsCountText,
                    showExtraItemsDialog = showExtraItemsDialog,
                    onOrderClick = onOrderClick,
                )
            },
        )
    }
}
