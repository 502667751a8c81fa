/*
 * Sets the shared visibility state to false, so repeated calls leave the panel hidden.
 */
package com.garnorio.app.ui.frontdesk

import androidx.compose.runtime.MutableState

/** Hides the guest filter panel. */
internal class HideFilterAction(
    private val showFilter: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showFilter.value = false
    }
}
