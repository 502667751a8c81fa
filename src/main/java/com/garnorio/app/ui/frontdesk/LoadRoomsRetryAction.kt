/*
 * Passes loadRooms as a no-argument function, and each invocation reloads the rooms.
 */
package com.garnorio.app.ui.frontdesk

internal class LoadRoomsRetryAction(
    private val viewModel: FrontDeskRoomsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadRooms()
    }
}
