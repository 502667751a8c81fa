package com.garnorio.app.ui.frontdesk

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

import com.garnorio.app.ui.staff.settings.SettingsScreen
import com.garnorio.app.util.AppPreferences

/**
 * Implements the NavGraphBuilder function type, so an instance can be passed directly where a
 * graph-building lambda is expected.
 */
internal class FrontDeskNavGraph(
    private val navController: NavHostController,
    private val onLogout: () -> Unit,
    private val appPreferences: AppPreferences?,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navHost: NavGraphBuilder) {
        navHost.composable("frontdesk_grab") { frontDeskGrabContent(navController) }
        // {orderId} is a path argument, so navigation must use "frontdesk_order_detail/" followed
        // by the id.
        navHost.composable("frontdesk_order_detail/{orderId}") { frontDeskOrderDetailContent(navController) }
        navHost.composable("frontdesk_scan_room") { frontDeskScanRoomContent(navController) }
        navHost.composable("frontdesk_orders") { frontDeskOrdersContent(navController) }
        navHost.composable("frontdesk_deposit") { _ ->
            frontDeskDepositContent()
        }
        navHost.composable("frontdesk_rooms") { _ ->
            frontDeskRoomsContent()
        }
        navHost.composable("permission") { _ ->
            permissionContent()
        }
        navHost.composable("guest_list") { _ ->
            guestListContent()
        }
        navHost.composable("frontdesk_profile") { frontDeskProfileContent(onLogout, navController) }
        navHost.composable("frontdesk_help") { frontDeskHelpContent(navController) }
        navHost.composable("frontdesk_about") { frontDeskAboutContent(navController) }
        navHost.composable("frontdesk_settings") {
            // This route needs appPreferences to be non-null; no other route reads it.
            SettingsScreen(appPreferences!!, frontDeskSettingsBack(navController))
        }
    }
}

/** 前台主界面的导航图：即 FrontDeskNavGraph 所登记的各路由。 */
internal fun frontDeskGraph(
    navController: NavHostController,
    onLogout: () -> Unit,
    appPreferences: AppPreferences?,
): NavGraphBuilder.() -> Unit = FrontDeskNavGraph(navController, onLogout, appPreferences)
