package com.garnorio.app.ui.theme

// 小写别名（主题与各页面按此名读取）
val garnorioPrimary = GarnorioPrimary
val garnorioBlue = GarnorioBlue
val garnorioBlueLight = GarnorioBlueLight
val garnorioBlueDark = GarnorioBlueDark
val backgroundLight = BackgroundLight
val backgroundDark = BackgroundDark
val surfaceLight = SurfaceLight
val surfaceDark = SurfaceDark
val textPrimary = TextPrimary
val textSecondary = TextSecondary
val errorRed = ErrorRed
val statusUrgent = StatusUrgent
