/*
 * Shows the start-date icon button. Tapping it sets the shared flag that opens the start picker,
 * and nothing in this function clears that flag.
 */
package com.garnorio.app.ui.manager

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun StartPickerIconContent(
    showStartPicker: MutableState<Boolean>,
) {
    IconButton(
        onClick = { showStartPicker.value = true },
        content = ManagerStatsScreenLambdas.startDateIcon(),
    )
}
