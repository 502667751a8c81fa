/*
 * Wraps the view model's loadRooms call as a no-argument function value.
 */
package com.garnorio.app.ui.frontdesk

internal class LoadRoomsAction(
    private val viewModel: FrontDeskRoomsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadRooms()
    }
}
