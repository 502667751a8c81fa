/*
 * Reads both search text states and reloads the guest list through the view model, filtered by
 * their values.
 */
package com.garnorio.app.ui.frontdesk

import androidx.compose.runtime.MutableState

/** Applies the current search text fields as filters. */
internal class ApplySearchAction(
    private val viewModel: FrontDeskViewModel,
    private val searchRoomNo: MutableState<String>,
    private val searchPhone: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val roomNo = searchRoomNo.value.takeIf { it.isNotBlank() }
        val phone = searchPhone.value.takeIf { it.isNotBlank() }
        // A blank room number is passed as null, while a blank phone is passed as an empty string.
        viewModel.loadGuestList(roomNo, phone.orEmpty())
    }
}
