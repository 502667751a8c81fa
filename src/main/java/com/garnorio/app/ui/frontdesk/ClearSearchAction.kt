/*
 * Resets both search text states to empty and reloads the guest list with the default arguments of
 * loadGuestList.
 */
package com.garnorio.app.ui.frontdesk

import androidx.compose.runtime.MutableState

/** Clears search filters and reloads the guest list. */
internal class ClearSearchAction(
    private val viewModel: FrontDeskViewModel,
    private val searchRoomNo: MutableState<String>,
    private val searchPhone: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        searchRoomNo.value = ""
        searchPhone.value = ""
        viewModel.loadGuestList()
    }
}
