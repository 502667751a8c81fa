package com.garnorio.app.ui.manager

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Only sets showEndPicker to true; this never closes the picker.
 */
@Composable
internal fun EndPickerIconContent(
    showEndPicker: MutableState<Boolean>,
) {
    IconButton(
        onClick = { showEndPicker.value = true },
        content = ManagerStatsScreenLambdas.endDateIcon(),
    )
}
