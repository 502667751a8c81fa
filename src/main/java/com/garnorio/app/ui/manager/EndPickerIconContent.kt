package com.garnorio.app.ui.manager

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Only sets showEndPicker to true; this class never closes the picker.
 */
internal class EndPickerIconContent(
    private val showEndPicker: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = { showEndPicker.value = true },
            content = ManagerStatsScreenLambdas.lambda12(),
        )
    }
}
