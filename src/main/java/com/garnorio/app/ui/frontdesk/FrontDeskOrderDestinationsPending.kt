// 临时替身：店员的订单列表、订单详情、扫码查房页面（issue 5）合入前，这三个路由先显示 PlaceholderScreen。
// 那些页面合入后，由 FrontDeskOrderDestinations.kt 取代本文件（pom 中换列那个文件）。
package com.garnorio.app.ui.frontdesk

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.garnorio.app.ui.navigation.PlaceholderScreen

@Composable
internal fun AnimatedContentScope.frontDeskOrderDetailContent(navController: NavHostController) =
    PlaceholderScreen("订单详情", PopBackAction(navController))

@Composable
internal fun AnimatedContentScope.frontDeskScanRoomContent(navController: NavHostController) =
    PlaceholderScreen("扫码查房", PopBackAction(navController))

@Composable
internal fun AnimatedContentScope.frontDeskOrdersContent(navController: NavHostController) =
    PlaceholderScreen("我的订单", PopBackAction(navController))
