package com.garnorio.app.ui.theme

import androidx.compose.material3.Typography

// 基础字体样式，GarnoRioTheme 按 fontScale 缩放字号
val typography = Typography()
