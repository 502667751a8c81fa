package com.garnorio.app.ui.manager

import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.garnorio.app.ui.common.AboutScreen
import com.garnorio.app.ui.common.HelpFeedbackScreen
import com.garnorio.app.ui.staff.settings.SettingsScreen
import com.garnorio.app.util.AppPreferences

/**
 * 店长端主界面导航图，即 ManagerMainScreen 中 NavHost 的路由配置：
 * 首页（grab_orders）、订单、订单详情、员工订单、扫码、账户、充值记录、统计、消费、个人中心、设置、帮助与关于。
 */
fun ManagerMainNavGraph(
    navController: NavHostController,
    onLogout: () -> Unit,
    appPreferences: AppPreferences,
): androidx.navigation.NavGraphBuilder.() -> Unit = {
    composable("grab_orders") {
        ManagerGrabOrderScreen()
    }

    composable("orders") {
        // The detail route is built by ManagerRoutes.orderDetail rather than written inline, so
        // the order id is carried in the route. The task-list button opens the staff orders screen.
        CustomerOrderListScreen(
            onNavigateTaskList = { navController.navigate("staff_orders") },
            onNavigateToDetail = { orderId ->
                navController.navigate(ManagerRoutes.orderDetail(orderId))
            },
        )
    }

    // staff_orders, scan_room and the order detail
    managerOrderDestinations(navController)

    composable("account") {
        AccountRoute(navController)(this, it)
    }

    composable("recharge_records") {
        RechargeRecordsScreen(onBack = PopBackStack(navController))
    }

    composable("manager_stats") {
        ManagerStatsScreen()
    }

    composable("consumption") {
        ManagerConsumptionScreen()
    }

    composable("manager_profile") {
        ProfileRoute(onLogout, navController)(this, it)
    }

    composable("manager_settings") {
        SettingsScreen(
            appPreferences = appPreferences,
            onBack = PopBackStack(navController),
        )
    }

    composable("manager_help") {
        HelpFeedbackScreen(
            onBack = PopBackStack(navController),
        )
    }

    composable("manager_about") {
        AboutScreen(
            onBack = PopBackStack(navController),
        )
    }
}
