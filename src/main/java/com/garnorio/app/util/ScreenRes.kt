package com.garnorio.app.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Screen resolution adaptation utility.
 * Provides DP multipliers based on screen width.
 *
 * Baseline: 360-419dp width.
 * Smaller screens shrink content; larger screens expand slightly.
 */
object ScreenRes {

    /** Get the current screen width in dp */
    @Composable
    fun currentScreenWidthDp(): Float {
        // Reading the configuration here makes callers recompose when the width changes, for
        // example on rotation.
        val config = LocalConfiguration.current
        return config.screenWidthDp.toFloat()
    }

    /** Scale multiplier: <1 for small screens, 1 for standard, >1 for large */
    @Composable
    fun scale(): Float {
        val w = currentScreenWidthDp()
        // Each bound is exclusive: 359dp gives 0.92, 360dp gives 1.0, 419dp gives 1.0 and 420dp
        // gives 1.1. At 340dp, padding is 16 × 0.92 = 14.72dp. buttonTextSize truncates, so 13 ×
        // 0.92 = 11.96 becomes 11.
        return when {
            w < 320f -> 0.85f   // very small: below 320dp
            w < 360f -> 0.92f   // small: 320-359dp
            w < 420f -> 1.0f    // standard: 360-419dp
            else -> 1.1f        // large: 420dp+
        }
    }

    /** Standard padding */
    @Composable
    fun padding(): Dp = (16 * scale()).dp

    /** Standard spacing between elements */
    @Composable
    fun spacing(): Dp = (8 * scale()).dp

    /** Tight spacing */
    @Composable
    fun tightSpacing(): Dp = (4 * scale()).dp

    /** Card corner radius */
    @Composable
    fun cardCornerRadius(): Dp = (12 * scale()).dp

    /** Button corner radius */
    @Composable
    fun buttonCornerRadius(): Dp = (8 * scale()).dp

    /** Chip corner radius */
    @Composable
    fun chipCornerRadius(): Dp = (20 * scale()).dp

    /** Icon size */
    @Composable
    fun iconSize(): Dp = (20 * scale()).dp

    /** Card content padding */
    @Composable
    fun cardPadding(): Dp = (16 * scale()).dp

    /** Button text size */
    @Composable
    fun buttonTextSize(): Int = (13 * scale()).toInt()

    /** Scaled size */
    @Composable
    fun scaled(value: Dp): Dp = (value * scale())
}
