package com.garnorio.app.ui.frontdesk

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

// 前台桌面主界面 — FrontDeskNavGraph 各路由的内容：已有的路由体，或本包的页面

/** NavHost 把每个路由的返回栈条目作为该页的 ViewModelStoreOwner 提供。 */
@Composable
internal fun currentNavEntry(): NavBackStackEntry = LocalViewModelStoreOwner.current as NavBackStackEntry

@Composable
internal fun AnimatedContentScope.frontDeskGrabContent(navController: NavHostController) =
    FrontDeskComposableContent(navController).content(this, currentNavEntry())

@Composable
internal fun frontDeskDepositContent() = FrontDeskDepositScreen()

@Composable
internal fun frontDeskRoomsContent() = FrontDeskRoomsScreen()

@Composable
internal fun permissionContent() = PermissionScreen()

@Composable
internal fun guestListContent() = GuestListScreen()

@Composable
internal fun AnimatedContentScope.frontDeskProfileContent(onLogout: () -> Unit, navController: NavHostController) =
    with(ProfileDestination(onLogout, navController)) { invoke(currentNavEntry()) }

@Composable
internal fun AnimatedContentScope.frontDeskHelpContent(navController: NavHostController) =
    with(HelpDestination(navController)) { invoke(currentNavEntry()) }

@Composable
internal fun AnimatedContentScope.frontDeskAboutContent(navController: NavHostController) =
    with(AboutDestination(navController)) { invoke(currentNavEntry()) }

internal fun frontDeskSettingsBack(navController: NavHostController): () -> Unit = PopBackAction(navController)
