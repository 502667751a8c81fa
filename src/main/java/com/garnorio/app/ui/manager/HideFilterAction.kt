/*
 * Hides the filter by setting its shared visibility flag to false.
 */
package com.garnorio.app.ui.manager

import androidx.compose.runtime.MutableState

internal class HideFilterAction(
    private val showFilterState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showFilterState.value = false
    }
}
