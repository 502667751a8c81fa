/*
 * Handles a tap on a room row: a room without orders shows a snackbar instead of expanding, and
 * any other room toggles the shared expandedRoomNo.
 */
package com.garnorio.app.ui.frontdesk

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.garnorio.app.data.model.RoomVO

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RoomRowClick(
    private val hasOrders: Boolean,
    private val scope: CoroutineScope,
    private val isExpanded: Boolean,
    private val room: RoomVO,
    private val snackbarHostState: SnackbarHostState,
    private val expandedRoomNo: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        if (!hasOrders) {
            // showSnackbar suspends, so it runs in a coroutine on the given scope.
            scope.launch { snackbarHostState.showSnackbar("该房间暂无订单") }
        } else {
            // Keeping a single room number means expanding one room collapses any other.
            expandedRoomNo.value = if (isExpanded) null else room.roomNo
        }
    }
}
