/*
 * Renders a screen for features not yet available: a top bar with the given title, a back button
 * that calls onBack, and a notice centred in the remaining space. It holds no state and loads
 * nothing.
 */
package com.garnorio.app.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnorio.app.ui.theme.CompactTopAppBar

/**
 * 尚未开放的功能页：标题、返回和“敬请期待”。
 */
@Composable
fun PlaceholderScreen(title: String, onBack: () -> Unit) {
    Scaffold(
        topBar = {
            CompactTopAppBar(
                title = title,
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The content description gives the back icon a spoken label for
                        // accessibility services.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
                    }
                }
            )
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            Text("敬请期待", style = MaterialTheme.typography.titleMedium)
        }
    }
}
