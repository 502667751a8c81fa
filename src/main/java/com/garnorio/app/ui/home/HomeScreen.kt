/*
 * Renders the home screen for a logged-in staff member, with actions chosen by their role.
 * HomeScreen collects `uiState` from `HomeViewModel` and reads its nullable `staff` entry. It
 * shows the role name in the top bar and a header card, then dispatches on `StaffRole` to one of
 * the private action groups. Each group emits a column of `ActionButton` rows wired to the
 * navigation callbacks passed in by the caller. The value from `ScreenRes.scale()` multiplies
 * every dp size in the file, so layout grows or shrinks uniformly.
 */
package com.garnorio.app.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnorio.app.domain.model.StaffRole
import com.garnorio.app.util.ScreenRes

/**
 * Takes one callback per destination, and each role group receives only the subset it shows.
 * `viewModel` defaults to a Hilt-provided instance but can be supplied directly.
 */
@Composable
fun HomeScreen(
    onNavigateToScan: () -> Unit,
    onNavigateToPendingOrders: () -> Unit,
    onNavigateToMyTasks: () -> Unit,
    onNavigateToOrderList: () -> Unit,
    onNavigateToMessages: () -> Unit,
    onNavigateToUnassigned: () -> Unit,
    onNavigateToPermission: () -> Unit,
    onNavigateToHotelManager: () -> Unit,
    onLogout: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    // `collectAsState` triggers recomposition whenever the view model emits a new state. While
    // `staff` is null, the title falls back to an empty string, and neither the card nor any
    // action button is drawn.
    val uiState by viewModel.uiState.collectAsState()
    // A single factor applied to padding, spacing and sizes below. For example, a scale of 1.5
    // turns the 16dp padding into 24dp and the 56dp button height into 84dp.
    val scale = ScreenRes.scale()

    // The logout action calls `viewModel.logout()` before invoking `onLogout`, so the view model's
    // logout runs before the caller reacts, typically by navigating away.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = uiState.staff?.role?.name ?: "") },
                actions = {
                    IconButton(onClick = {
                        viewModel.logout()
                        onLogout()
                    }) {
                        Icon(imageVector = Icons.Filled.ExitToApp, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                    actionIconContentColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp * scale),
            verticalArrangement = Arrangement.spacedBy(12.dp * scale)
        ) {
            // The card shows `role.name`, which is the enum constant's identifier (for example
            // WORKER) rather than a localized label.
            uiState.staff?.let { staff ->
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.primaryContainer
                    )
                ) {
                    Column(modifier = Modifier.padding(16.dp * scale)) {
                        Text(text = staff.role.name, style = MaterialTheme.typography.titleMedium)
                    }
                }
            }

            // The available actions depend on the staff role
            uiState.staff?.let { staff ->
                when (staff.role) {
                    StaffRole.WORKER -> WorkerActions(scale, onNavigateToScan, onNavigateToPendingOrders, onNavigateToMyTasks, onNavigateToMessages)
                    StaffRole.FRONT_DESK -> FrontDeskActions(scale, onNavigateToScan, onNavigateToPermission, onNavigateToOrderList, onNavigateToMessages)
                    StaffRole.MANAGER -> ManagerActions(scale, onNavigateToScan, onNavigateToUnassigned, onNavigateToOrderList, onNavigateToHotelManager, onNavigateToMessages)
                    // BUSINESS and REGION_AGENT share one group that has no scan entry. The `else`
                    // branch renders nothing, so any other role sees only the header card.
                    StaffRole.BUSINESS, StaffRole.REGION_AGENT -> BusinessActions(scale, onNavigateToHotelManager, onNavigateToOrderList, onNavigateToMessages)
                    else -> {}
                }
            }
        }
    }
}

/**
 * The worker group starts with the scan action, followed by the two order-related lists and
 * messages. Buttons stack in call order inside the parent Column, which spaces them 12dp times
 * scale apart.
 */
@Composable
private fun WorkerActions(scale: Float, onScan: () -> Unit, onPendingOrders: () -> Unit, onMyTasks: () -> Unit, onMessages: () -> Unit) {
    ActionButton("扫码开柜", Icons.Filled.QrCodeScanner, scale, onScan)
    ActionButton("待接单", Icons.Filled.List, scale, onPendingOrders)
    ActionButton("我的任务", Icons.Filled.List, scale, onMyTasks)
    ActionButton("消息通知", Icons.Filled.Notifications, scale, onMessages)
}

/**
 * The front-desk group keeps scan and messages but swaps the worker's order-taking entries for a
 * permission screen and the order list.
 */
@Composable
private fun FrontDeskActions(scale: Float, onScan: () -> Unit, onPermission: () -> Unit, onOrderList: () -> Unit, onMessages: () -> Unit) {
    ActionButton("扫码开柜", Icons.Filled.QrCodeScanner, scale, onScan)
    ActionButton("开通入住权限", Icons.Filled.List, scale, onPermission)
    ActionButton("订单查看", Icons.Filled.List, scale, onOrderList)
    ActionButton("消息通知", Icons.Filled.Notifications, scale, onMessages)
}

/**
 * The manager group is the largest, with five buttons, and is the only one that reaches the
 * unassigned-orders callback.
 */
@Composable
private fun ManagerActions(scale: Float, onScan: () -> Unit, onUnassigned: () -> Unit, onOrderList: () -> Unit, onHotelManager: () -> Unit, onMessages: () -> Unit) {
    ActionButton("扫码开柜", Icons.Filled.QrCodeScanner, scale, onScan)
    ActionButton("兜底接单", Icons.Filled.List, scale, onUnassigned)
    ActionButton("订单管理", Icons.Filled.List, scale, onOrderList)
    ActionButton("酒店管理", Icons.Filled.List, scale, onHotelManager)
    ActionButton("消息通知", Icons.Filled.Notifications, scale, onMessages)
}

/**
 * Used for two roles, this group leaves out scanning and begins with hotel management.
 */
@Composable
private fun BusinessActions(scale: Float, onHotelManager: () -> Unit, onOrderList: () -> Unit, onMessages: () -> Unit) {
    ActionButton("酒店管理", Icons.Filled.List, scale, onHotelManager)
    ActionButton("订单查看", Icons.Filled.List, scale, onOrderList)
    ActionButton("消息通知", Icons.Filled.Notifications, scale, onMessages)
}

/**
 * Draws one full-width outlined button whose height, icon size and gap all scale together. `text`
 * serves both as the visible label and as the icon's content description.
 */
@Composable
private fun ActionButton(text: String, icon: ImageVector, scale: Float, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp * scale)
    ) {
        Icon(
            imageVector = icon,
            contentDescription = text,
            modifier = Modifier.size(24.dp * scale)
        )
        // The horizontal gap separates the icon from the label. It scales with the rest, so 12dp
        // at scale 1 becomes 18dp at scale 1.5.
        Spacer(modifier = Modifier.width(12.dp * scale))
        Text(text = text, style = MaterialTheme.typography.titleMedium)
    }
}
