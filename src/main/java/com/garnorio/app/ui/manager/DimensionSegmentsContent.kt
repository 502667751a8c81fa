/*
 * Renders three single-choice segmented buttons that all read and write one dimension string held
 * in a MutableState owned by the caller. Each button counts as selected when the state equals its
 * key, and clicking it writes that key. At most one button is highlighted, and a value other than
 * "day", "week" or "month" highlights none.
 */
package com.garnorio.app.ui.manager

import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun SingleChoiceSegmentedButtonRowScope.DimensionSegmentsContent(
    selectedDimension: MutableState<String>,
) {
    // The index and count must match the button's position among the three so that only the outer
    // ends are rounded. Adding a button means changing every count.
    SegmentedButton(
        selected = selectedDimension.value == "day",
        onClick = { selectedDimension.value = "day" },
        shape = SegmentedButtonDefaults.itemShape(index = 0, count = 3),
        label = ManagerStatsScreenLambdas.dayLabel(),
    )
    SegmentedButton(
        selected = selectedDimension.value == "week",
        onClick = { selectedDimension.value = "week" },
        shape = SegmentedButtonDefaults.itemShape(index = 1, count = 3),
        label = ManagerStatsScreenLambdas.weekLabel(),
    )
    SegmentedButton(
        selected = selectedDimension.value == "month",
        onClick = { selectedDimension.value = "month" },
        shape = SegmentedButtonDefaults.itemShape(index = 2, count = 3),
        label = ManagerStatsScreenLambdas.monthLabel(),
    )
}
