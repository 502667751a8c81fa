/*
 * Registers the front-desk routes on a navigation graph builder, mapping each route string to a
 * content function and passing in the shared NavHostController, logout callback or preferences
 * where a screen uses them. FrontDeskNavGraph is itself a function of NavGraphBuilder, so
 * frontDeskGraph can return an instance directly as a builder-receiver lambda.
 */
package com.garnorio.app.ui.frontdesk

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

import com.garnorio.app.ui.staff.settings.SettingsScreen
import com.garnorio.app.util.AppPreferences

internal class FrontDeskNavGraph(
    private val navController: NavHostController,
    private val onLogout: () -> Unit,
    private val appPreferences: AppPreferences?,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(builder: NavGraphBuilder) {
        builder.composable("frontdesk_grab") { frontDeskGrabContent(navController) }
        // The {orderId} placeholder makes this route match a concrete path such as
        // frontdesk_order_detail/42, so navigation must supply an id.
        builder.composable("frontdesk_order_detail/{orderId}") { frontDeskOrderDetailContent(navController) }
        builder.composable("frontdesk_scan_room") { frontDeskScanRoomContent(navController) }
        builder.composable("frontdesk_orders") { frontDeskOrdersContent(navController) }
        builder.composable("frontdesk_deposit") { _ ->
            frontDeskDepositContent()
        }
        builder.composable("frontdesk_rooms") { _ ->
            frontDeskRoomsContent()
        }
        builder.composable("permission") { _ ->
            permissionContent()
        }
        builder.composable("guest_list") { _ ->
            guestListContent()
        }
        builder.composable("frontdesk_profile") { frontDeskProfileContent(onLogout, navController) }
        builder.composable("frontdesk_help") { frontDeskHelpContent(navController) }
        builder.composable("frontdesk_about") { frontDeskAboutContent(navController) }
        builder.composable("frontdesk_settings") {
            // Opening this route requires appPreferences to be non-null, because the !! throws
            // otherwise.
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
