/*
 * Builds the font-scale settings card: a slider bound to a shared MutableFloatState, a rounded
 * percentage label and a preview surface of sample text. Each drag step writes straight into that
 * state, so the label and any other reader of the state recompose while the drag runs. The value
 * goes to AppPreferences only when the drag ends. The scale argument multiplies every padding,
 * spacing and corner size here, while text sizes come from MaterialTheme typography.
 */
package com.garnorio.app.ui.staff.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garnorio.app.ui.theme.BackgroundLight
import com.garnorio.app.ui.theme.GarnorioBlue
import com.garnorio.app.ui.theme.TextPrimary
import com.garnorio.app.ui.theme.TextSecondary
import com.garnorio.app.util.AppPreferences

/**
 * Font scale section: slider control, live percentage label, and
 * preview card.
 */
@Composable
internal fun ColumnScope.SettingsCardContent(
    scale: Float,
    fontScale: MutableFloatState,
    appPreferences: AppPreferences
) {
    // Children stack from the top and align to the start; only the percentage label overrides this
    // with its own centred alignment.
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp * scale),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Font size section
        Text(
            text = "字体大小",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold,
            color = TextPrimary
        )

        // Gap between the section title and the slider row, scaled like the other spacing.
        Spacer(modifier = Modifier.height(12.dp * scale))

        // Font scale slider
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp * scale)
        ) {
            // A small and a large letter A flank the slider to mark its smaller and larger ends.
            Text(
                text = "A",
                style = MaterialTheme.typography.bodySmall,
                color = TextSecondary
            )
            // Weight 1f lets the slider take all width left between the two letters. onValueChange
            // is remembered, so the same lambda survives recomposition. Saving happens only in
            // onValueChangeFinished, which avoids a preference write per step. With steps = 5 the
            // range has seven evenly spaced stops, each a sixth of the range apart.
            Slider(
                value = fontScale.floatValue,
                onValueChange = remember { fontScaleChanged(fontScale) },
                valueRange = AppPreferences.MIN_FONT_SCALE..AppPreferences.MAX_FONT_SCALE,
                steps = 5, // 0.8, 0.9, 1.0, 1.1, 1.2, 1.3, 1.4
                onValueChangeFinished = fontScaleChangeFinished(appPreferences, fontScale),
                modifier = Modifier.weight(1f),
                colors = SliderDefaults.colors(
                    thumbColor = GarnorioBlue,
                    activeTrackColor = GarnorioBlue
                )
            )
            // The larger letter uses headlineSmall, so it shows the upper end against the
            // bodySmall letter.
            Text(
                text = "A",
                style = MaterialTheme.typography.headlineSmall,
                color = TextSecondary
            )
        }

        // Current scale display
        Text(
            text = "预览：${String.format("%.0f", fontScale.floatValue * 100)}%",
            style = MaterialTheme.typography.bodySmall,
            color = TextSecondary,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )

        // The label above formats floatValue times 100 with no decimals; 0.9f gives 90%.
        Spacer(modifier = Modifier.height(8.dp * scale))

        // Preview text
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp * scale),
            color = BackgroundLight
        ) {
            // SettingsPreview receives only the layout scale; nothing from fontScale is passed to
            // it.
            SettingsPreview(scale)
        }
    }
}

/** Slider drag: the shown value follows at once. */
internal fun fontScaleChanged(fontScale: MutableFloatState): (Float) -> Unit = { fontScale.floatValue = it }

/** Drag end: the value is saved, and the app's theme applies it. */
internal fun fontScaleChangeFinished(appPreferences: AppPreferences, fontScale: MutableFloatState): () -> Unit =
    { appPreferences.fontScale = fontScale.floatValue }

/**
 * Sample lines in the app's text styles.
 */
@Composable
internal fun SettingsPreview(scale: Float) {
    // Padding and line gaps scale with the layout factor, matching the outer card.
    Column(modifier = Modifier.padding(12.dp * scale), verticalArrangement = Arrangement.spacedBy(4.dp * scale)) {
        // Each sample line uses a different typography role (titleMedium, bodyMedium, bodySmall),
        // so every size can be judged.
        Text("订单 LX20260101001", style = MaterialTheme.typography.titleMedium, color = TextPrimary)
        Text("101 房 · 待取脏衣", style = MaterialTheme.typography.bodyMedium, color = TextPrimary)
        Text("这是预览文字", style = MaterialTheme.typography.bodySmall, color = TextSecondary)
    }
}
