/*
 * A stored composable lambda draws a white back arrow with a spoken description; the AutoMirrored
 * icon flips in right-to-left layouts.
 */
package com.garnorio.app.ui.staff.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val settingsBackIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回", tint = Color.White)
}
