/*
 * Defines the app palette as opaque ARGB Color constants. Alias names reference another constant
 * and follow it when it changes; names that repeat a hex literal do not.
 */
package com.garnorio.app.ui.theme

import androidx.compose.ui.graphics.Color

// 主题品牌色
val GarnorioPrimary = Color(0xFF2563EB)
val GarnorioPrimaryLight = Color(0xFF3B82F6)
val GarnorioPrimaryDark = Color(0xFF1D4ED8)

// 品牌蓝色
val GarnorioBlue = GarnorioPrimary
val GarnorioBlueLight = GarnorioPrimaryLight
val GarnorioBlueDark = GarnorioPrimaryDark

// 辅助色
val GarnorioOrange = Color(0xFFFF9800)
val GarnorioGreen = Color(0xFF07C160)

// 背景和表面颜色
val BackgroundLight = Color(0xFFF3F4F6)
val BackgroundDark = Color(0xFF121212)
val SurfaceLight = Color(0xFFFFFFFF)
val SurfaceDark = Color(0xFF1E1E1E)

// 文字颜色
val TextPrimary = Color(0xFF1F2937)
val TextSecondary = Color(0xFF6B7280)
val TextOnPrimary = Color(0xFFFFFFFF)

// 功能色
val SuccessGreen = Color(0xFF10B981)
val WarningOrange = Color(0xFFF59E0B)
val ErrorRed = Color(0xFFEF4444)
/**
 * Same value as GarnorioPrimary but its own literal; it won't follow a primary change.
 */
val InfoBlue = Color(0xFF2563EB)

// 别名
val PrimaryBlue = GarnorioPrimary
val BackgroundGray = BackgroundLight
val DangerRed = ErrorRed

// 状态颜色
val StatusNew = Color(0xFF2563EB)
val StatusInProgress = Color(0xFFF59E0B)
val StatusDone = Color(0xFF10B981)
val StatusUrgent = Color(0xFFEF4444)
val StatusPending = Color(0xFFFF9800)
val StatusProcessing = Color(0xFF2196F3)
val StatusCompleted = Color(0xFF4CAF50)
/**
 * Same literal as Gray500, kept separate.
 */
val StatusCancelled = Color(0xFF9E9E9E)

// 灰色系
val Gray100 = Color(0xFFF5F5F5)
val Gray200 = Color(0xFFEEEEEE)
val Gray300 = Color(0xFFE0E0E0)
val Gray400 = Color(0xFFBDBDBD)
val Gray500 = Color(0xFF9E9E9E)
val Gray600 = Color(0xFF757575)
val Gray700 = Color(0xFF616161)
val Gray800 = Color(0xFF424242)
val Gray900 = Color(0xFF212121)
