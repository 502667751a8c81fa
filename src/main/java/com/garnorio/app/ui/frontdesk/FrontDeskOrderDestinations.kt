package com.garnorio.app.ui.frontdesk

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

// 前台桌面主界面 — 订单详情 / 扫码查房 / 订单 Tab 的路由内容（店员的页面）

@Composable
internal fun AnimatedContentScope.frontDeskOrderDetailContent(navController: NavHostController) =
    with(OrderDetailDestination(navController)) { invoke(currentNavEntry()) }

@Composable
internal fun AnimatedContentScope.frontDeskScanRoomContent(navController: NavHostController) =
    with(ScanRoomDestination(navController)) { invoke(currentNavEntry()) }

@Composable
internal fun AnimatedContentScope.frontDeskOrdersContent(navController: NavHostController) =
    with(StaffOrdersDestination(navController)) { invoke(currentNavEntry()) }
