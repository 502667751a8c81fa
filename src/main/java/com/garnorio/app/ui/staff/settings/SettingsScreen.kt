/*
 * Renders the staff settings screen as a scaffold with a primary-colored top bar and a body column
 * holding a settings card and a restart note. SettingsScreen reads a layout scale on each
 * composition and passes it to the top bar and card, so all their sizes come from the same factor.
 * The font scale is held as remembered state here and handed, with appPreferences, to
 * SettingsCardContent.
 */
package com.garnorio.app.ui.staff.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnorio.app.ui.theme.BackgroundLight
import com.garnorio.app.ui.theme.GarnorioPrimary
import com.garnorio.app.ui.theme.TextSecondary
import com.garnorio.app.util.AppPreferences
import com.garnorio.app.util.ScreenRes

@Composable
fun SettingsScreen(appPreferences: AppPreferences, onBack: () -> Unit = {}) {
    // Every dp size below is multiplied by this factor, so padding, spacing, corners and bar
    // height grow or shrink together; for example, with scale 1.5 the 16.dp body padding becomes
    // 24.dp.
    val scale = ScreenRes.scale()
    // The state is seeded from appPreferences.fontScale only on first composition and then kept
    // across recompositions, so later preference changes made elsewhere don't reach it while the
    // screen stays composed.
    val fontScale = remember { mutableFloatStateOf(appPreferences.fontScale) }

    Scaffold(
        topBar = {
            Surface(modifier = Modifier.fillMaxWidth(), color = GarnorioPrimary) {
                SettingsTopBarContent(scale = scale, onBack = onBack)
            }
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).background(BackgroundLight).padding(16.dp * scale),
            verticalArrangement = Arrangement.spacedBy(12.dp * scale),
            horizontalAlignment = Alignment.Start
        ) {
            // The card takes its color from the theme surface rather than BackgroundLight, so it
            // stands out from the column behind it.
            Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp * scale), colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
                // The card receives the state holder, so this screen owns the font scale it
                // displays.
                SettingsCardContent(scale = scale, fontScale = fontScale, appPreferences = appPreferences)
            }
            // The note tells users that some screens only apply the settings after the app
            // restarts.
            Text("部分界面需要重启应用后生效", modifier = Modifier.padding(top = 4.dp * scale), color = TextSecondary, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Top bar row: back arrow (settingsBackIcon) and the title, sized by the layout scale.
 */
@Composable
internal fun SettingsTopBarContent(scale: Float, onBack: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(48.dp * scale).padding(horizontal = 4.dp * scale),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // onBack defaults to an empty lambda, so unless the caller passes one, tapping this button
        // does nothing.
        IconButton(onClick = onBack, content = settingsBackIcon)
        Text("设置", color = Color.White, style = MaterialTheme.typography.titleMedium)
    }
}
