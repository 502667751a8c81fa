/*
 * Hosts the manager's tabbed area and one of its tab screens: a scaffold whose bottom bar drives a
 * nested navigation host, plus a list of orders that can be grabbed, each drawn as a card. Tab
 * clicks first record a slide direction from the tabs' positions, then navigate, and the host's
 * transition lambdas read that shared state when they run, so new content slides in from the side
 * of the chosen tab. The grab screen reads a state flow from its view model, triggers a load when
 * it first appears, and shows a spinner, an empty placeholder or the order list depending on that
 * state.
 */
package com.garnorio.app.ui.manager

import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

import com.garnorio.app.domain.model.TaskOrder
import com.garnorio.app.ui.components.BottomNavBar
import com.garnorio.app.ui.navigation.BottomNavConfig
import com.garnorio.app.ui.staff.home.StaffHomeViewModel
import com.garnorio.app.ui.theme.BackgroundLight
import com.garnorio.app.ui.theme.GarnorioPrimary
import com.garnorio.app.util.AppPreferences

/**
 * The top bar is drawn inside the same Box as the NavHost, so the two overlap rather than stack.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManagerMainScreen(
    onLogout: () -> Unit,
    onSettingsClick: () -> Unit = {},
    appPreferences: AppPreferences
) {
    val viewModel: ManagerViewModel = hiltViewModel()
    val navController = rememberNavController()
    // Order matters: a tab's index here sets the slide direction, so it should match the
    // left-to-right order of the bottom bar. A route missing from this list gets index -1 and
    // counts as lying left of every listed tab.
    val tabRoutes = listOf("grab_orders", "orders", "account", "manager_stats", "consumption", "manager_profile")

    // Tracks the highlighted tab separately from the back stack; it is only updated by the
    // bottom-bar callback.
    var selectedTab by remember { mutableStateOf("grab_orders") }
    // The state object is kept as well as the delegate so it can be handed to the pop transitions,
    // which read its current value later instead of a snapshot taken now.
    val slideDirectionState = remember { mutableIntStateOf(0) }
    var slideDirection by slideDirectionState

    Scaffold(
        bottomBar = {
            BottomNavBar(
                tabs = BottomNavConfig.managerTabs,
                currentRoute = selectedTab,
                onTabSelected = { route ->
                    val newIndex = tabRoutes.indexOf(route)
                    val currentIndex = tabRoutes.indexOf(selectedTab)
                    slideDirection = when {
                        // Example: going from "grab_orders" (0) to "account" (2) gives 1, so the
                        // new screen enters from the right edge and the old one leaves to the
                        // left; going back gives -1 and the reverse. Re-selecting the current tab
                        // gives 0, meaning no horizontal offset.
                        newIndex > currentIndex -> 1
                        newIndex < currentIndex -> -1
                        else -> 0
                    }
                    selectedTab = route
                    navController.navigate(route) {
                        // Popping to the start destination keeps the back stack at most one tab
                        // deep above "grab_orders", so system back from any tab returns there;
                        // saveState keeps the popped tab's state for later.
                        popUpTo("grab_orders") {
                            saveState = true
                        }
                        // Stops repeated taps on the same tab from stacking copies of its
                        // destination.
                        launchSingleTop = true
                        // Brings back the state saved by saveState when a tab is reselected,
                        // instead of building it fresh.
                        restoreState = true
                    }
                }
            )
        },
        containerColor = BackgroundLight
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            // Top Bar
            Surface(
                modifier = Modifier.fillMaxWidth().height(48.dp),
                color = GarnorioPrimary,
                content = {
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("示例洗衣", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                    }
                }
            )

            // Tab Content with Navigation Host for nested routes; transitions read the slide direction when they run
            NavHost(
                navController = navController,
                startDestination = "grab_orders",
                enterTransition = remember {
                    { slideInHorizontally(initialOffsetX = { fullWidth -> fullWidth * slideDirection }) }
                },
                exitTransition = remember {
                    { slideOutHorizontally(targetOffsetX = { fullWidth -> -fullWidth * slideDirection }) }
                },
                popEnterTransition = remember { NavEnterTransition(slideDirectionState) },
                popExitTransition = remember { NavExitTransition(slideDirectionState) },
                builder = ManagerMainNavGraph(navController, onLogout, appPreferences)
            )
        }
    }
}

/**
 * Shows orders from the view model and lets the user grab one; the list is only shown once loading
 * is finished and at least one order exists.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManagerGrabOrderScreen(viewModel: StaffHomeViewModel = hiltViewModel()) {
    // Recomposes whenever the view model emits a new state; every branch below reads this single
    // value.
    val uiState by viewModel.uiState.collectAsState()

    // Keyed on Unit, so the load runs once when the screen enters composition and not on each
    // recomposition; it runs again if the screen is left and re-entered.
    LaunchedEffect(Unit) { viewModel.loadOrders() }

    Column(modifier = Modifier.fillMaxSize()) {
        // Top Bar
        Surface(
            modifier = Modifier.fillMaxWidth().height(48.dp),
            color = GarnorioPrimary,
            content = {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("可抢订单", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                }
            }
        )

        // Loading takes priority over content, so the existing list is replaced by the spinner
        // during every reload, including ones started from the empty-state button.
        if (uiState.isLoading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else if (uiState.orders.isEmpty()) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    Icons.Default.Inbox, null,
                    modifier = Modifier.size(72.dp),
                    tint = Color(0xFFB0B0B0)
                )
                Spacer(Modifier.height(16.dp))
                Text("暂无可抢订单", color = Color(0xFF909090), style = MaterialTheme.typography.bodyLarge)
                Spacer(Modifier.height(24.dp))
                // With no orders there is no pull-to-refresh area, so this button is the way to
                // reload from the empty state.
                OutlinedButton(onClick = { viewModel.loadOrders() }, content = { Text("刷新") })
            }
        } else {
            // This branch is only reached when isLoading is false, so the indicator shows as not
            // refreshing when it is drawn; a pull calls loadOrders, which moves the screen to the
            // spinner branch if that sets isLoading.
            PullToRefreshBox(
                isRefreshing = uiState.isLoading,
                onRefresh = { viewModel.loadOrders() }
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Items carry no key, so each row is identified by its position; after a grab
                    // changes the list, rows may be reused for different orders.
                    items(uiState.orders) { order ->
                        ManagerOrderCard(order = order, onGrab = { viewModel.grabOrder(order.orderNo) })
                    }
                }
            }
        }
    }
}

/**
 * Presents one order and forwards the button press to onGrab; the card holds no state of its own,
 * so whatever happens after the press is up to the caller.
 */
@Composable
fun ManagerOrderCard(order: TaskOrder, onGrab: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("房号：${order.roomNo}", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(8.dp))
            Text("存衣时间：${order.storeTime}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            // The wait line is shown only for a positive count: 5 shows a five-minute wait in the
            // error colour, while 0 or a negative value hides the line and leaves just the spacing
            // below.
            if (order.waitMinutes > 0) {
                Text(
                    "等待${order.waitMinutes}分钟",
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Spacer(Modifier.height(12.dp))
            // The button spans the card width and calls onGrab on each press; it stays enabled
            // after a press, so taps are not debounced here.
            Button(
                onClick = onGrab,
                modifier = Modifier.fillMaxWidth(),
                shape = MaterialTheme.shapes.small,
                content = { Text("拼单") }
            )
        }
    }
}
