package com.garnorio.app.ui.manager

import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.garnorio.app.ui.common.AboutScreen
import com.garnorio.app.ui.common.HelpFeedbackScreen
import com.garnorio.app.ui.staff.settings.SettingsScreen
import com.garnorio.app.util.AppPreferences

/**
 * 店长端主界面导航图，即 ManagerMainScreen 中 NavHost 的路由配置：
 * 首页（grab_orders）、订单、扫码、账户、充值记录、统计、消费、个人中心、设置、帮助与关于。
 */
fun ManagerMainNavGraph(
    navController: NavHostController,
    onLogout: () -> Unit,
    appPreferences: AppPreferences,
): androidx.navigation.NavGraphBuilder.() -> Unit = {
    composable("grab_orders") {
        ManagerHomeContent()
    }

    composable("orders") {
        // The detail route is built by ManagerRoutes.orderDetail rather than written inline, so
        // the order id is carried in the route.
        OrdersContent(
            onNavigateToDetail = { orderId ->
                navController.navigate(ManagerRoutes.orderDetail(orderId))
            },
        )
    }

    composable("scan_room") {
        // Unlike the other screens, this one gets the controller itself and chooses its own
        // destinations.
        ScanRoomContent(navController)
    }

    composable("account") {
        AccountContent(
            onNavigateToRecharge = {
                navController.navigate("recharge_records")
            },
        )
    }

    composable("recharge_records") {
        RechargeRecordsScreen()
    }

    composable("manager_stats") {
        ManagerStatsScreen()
    }

    composable("consumption") {
        ManagerConsumptionScreen()
    }

    composable("manager_profile") {
        ManagerProfileContent(
            onLogout = onLogout,
            onNavigateToSettings = {
                navController.navigate("manager_settings")
            },
        )
    }

    composable("manager_settings") {
        SettingsScreen(
            appPreferences = appPreferences,
            onNavigateBack = { navController.popBackStack() },
        )
    }

    composable("manager_help") {
        HelpFeedbackScreen(
            onNavigateBack = { navController.popBackStack() },
        )
    }

    composable("manager_about") {
        AboutScreen(
            onNavigateBack = { navController.popBackStack() },
        )
    }
}
