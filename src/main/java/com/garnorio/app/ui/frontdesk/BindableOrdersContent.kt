/*
 * Renders one room's orders under a thin divider and a header with the order count, drawing each
 * order as an OrderBindRow. Tapping a row writes the room number and order id into the shared
 * bindDialogConfig state and clears bagCodeInput, so the caller can open a bind dialog with an
 * empty field. The loading flag for every row comes from uiState, so the rows react to a binding
 * started anywhere.
 */
package com.garnorio.app.ui.frontdesk

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnorio.app.data.model.RoomVO
import com.garnorio.app.ui.theme.BackgroundGray
import com.garnorio.app.ui.theme.TextSecondary

internal class BindableOrdersContent(
    private val room: RoomVO,
    private val uiState: State<FrontDeskRoomsUiState>,
    private val bindDialogConfig: MutableState<Pair<String, Long>?>,
    private val bagCodeInput: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Column {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                thickness = 0.5.dp,
                color = BackgroundGray,
            )
            Column(modifier = Modifier.padding(16.dp, 12.dp)) {
                Text(
                    text = "待绑订单 (${room.orders.size})",
                    style = MaterialTheme.typography.labelMedium,
                    color = TextSecondary,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
                for (order in room.orders) {
                    OrderBindRow(
                        order = order,
                        isLoading = uiState.value.bindingBagCode != null,
                        onClick = {
                            bindDialogConfig.value = Pair(room.roomNo, order.id)
                            bagCodeInput.value = ""
                        },
                    )
                }
            }
        }
    }
}
