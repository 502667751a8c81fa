/*
 * Builds the app's Material 3 theme and a matching top app bar. GarnoRioTheme picks the light or
 * dark color scheme, tints the system status bar from that scheme's primary color, rescales every
 * typography style by fontScale, and then hands all of this to MaterialTheme for its content.
 * CompactTopAppBar wraps TopAppBar so the title, navigation icon and action icons all share one
 * content color.
 */
package com.garnorio.app.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat

/**
 * Color slots not set here keep the defaults of lightColorScheme.
 */
private val LightColorScheme = lightColorScheme(
    primary = GarnorioBlue,
    onPrimary = Color.White,
    primaryContainer = GarnorioBlueLight,
    onPrimaryContainer = GarnorioBlueDark,
    secondary = GarnorioBlueDark,
    onSecondary = Color.White,
    background = BackgroundLight,
    onBackground = TextPrimary,
    surface = SurfaceLight,
    onSurface = TextPrimary,
    error = ErrorRed,
    onError = Color.White
)

/**
 * Container colors are swapped against the light scheme: the dark scheme puts GarnorioBlueDark
 * behind GarnorioBlueLight content.
 */
private val DarkColorScheme = darkColorScheme(
    primary = GarnorioBlue,
    onPrimary = Color.White,
    primaryContainer = GarnorioBlueDark,
    onPrimaryContainer = GarnorioBlueLight,
    secondary = GarnorioBlueLight,
    onSecondary = Color.Black,
    background = BackgroundDark,
    onBackground = Color.White,
    surface = SurfaceDark,
    onSurface = Color.White,
    error = ErrorRed,
    onError = Color.White
)

// 字体缩放 CompositionLocal
val LocalFontScale = compositionLocalOf { 1f }

/**
 * Each of the fifteen text styles is copied from the base typography with a fixed base size times
 * fontScale. Only the font size changes; the other attributes of each style are kept. For example,
 * a fontScale of 1.25 turns bodyLarge into 16 × 1.25 = 20sp and labelSmall into 10 × 1.25 =
 * 12.5sp.
 */
@Composable
fun GarnoRioTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    fontScale: Float = 1f,
    content: @Composable () -> Unit
) {
    // Both schemes use GarnorioBlue as primary, so the status bar color is the same in light and
    // dark mode.
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    val view = LocalView.current
    // In a layout preview there is no real Activity window, so window changes are skipped there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the status bar follows a change
        // of darkTheme.
        SideEffect {
            // The view's context must be an Activity; any other context type fails this cast.
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            // A value of false asks for light status bar icons, which sit on the colored primary
            // background.
            WindowCompat.getInsetsController(window, view)
                .isAppearanceLightStatusBars = false
        }
    }

    // 按 fontScale 缩放所有文字样式的字号
    val scaledTypography = Typography(
        displayLarge = typography.displayLarge.copy(fontSize = (32 * fontScale).sp),
        displayMedium = typography.displayMedium.copy(fontSize = (28 * fontScale).sp),
        displaySmall = typography.displaySmall.copy(fontSize = (24 * fontScale).sp),
        headlineLarge = typography.headlineLarge.copy(fontSize = (24 * fontScale).sp),
        headlineMedium = typography.headlineMedium.copy(fontSize = (20 * fontScale).sp),
        headlineSmall = typography.headlineSmall.copy(fontSize = (18 * fontScale).sp),
        titleLarge = typography.titleLarge.copy(fontSize = (18 * fontScale).sp),
        titleMedium = typography.titleMedium.copy(fontSize = (16 * fontScale).sp),
        titleSmall = typography.titleSmall.copy(fontSize = (14 * fontScale).sp),
        bodyLarge = typography.bodyLarge.copy(fontSize = (16 * fontScale).sp),
        bodyMedium = typography.bodyMedium.copy(fontSize = (14 * fontScale).sp),
        bodySmall = typography.bodySmall.copy(fontSize = (12 * fontScale).sp),
        labelLarge = typography.labelLarge.copy(fontSize = (14 * fontScale).sp),
        labelMedium = typography.labelMedium.copy(fontSize = (12 * fontScale).sp),
        labelSmall = typography.labelSmall.copy(fontSize = (10 * fontScale).sp)
    )

    // Content reads these colors and scaled text styles through MaterialTheme.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = scaledTypography,
        content = content
    )
}

/**
 * ✅ 统一配色的 TopAppBar
 * 
 * 使用示例：
 * ```
 * Scaffold(
 *     topBar = {
 *         CompactTopAppBar(
 *             title = "知识问答",
 *             actions = {
 *                 IconButton(onClick = { }) { Icon(...) }
 *             }
 *         )
 *     }
 * ) { ... }
 * ```
 */
@Composable
fun CompactTopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    containerColor: Color = GarnorioPrimary,
    titleContentColor: Color = Color.White,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {}
) {
    // One titleContentColor tints the title, the navigation icon and the action icons alike. The
    // default container color is GarnorioPrimary.
    TopAppBar(
        title = { Text(title) },
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = containerColor,
            navigationIconContentColor = titleContentColor,
            titleContentColor = titleContentColor,
            actionIconContentColor = titleContentColor
        )
    )
}
