package com.garnorio.app.ui.staff.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.garnorio.app.domain.model.TaskOrderStatus
import com.garnorio.app.ui.theme.GarnorioPrimary
import com.garnorio.app.ui.theme.StatusDone
import com.garnorio.app.ui.theme.StatusInProgress
import com.garnorio.app.ui.theme.StatusNew
import com.garnorio.app.ui.theme.StatusPending
import com.garnorio.app.ui.theme.StatusProcessing
import com.garnorio.app.ui.theme.StatusUrgent

// Two private composables: a small outlined action button with an optional icon
// and loading state, and a badge that shows an order's status as colored text.

@Composable
private fun SmallActionButton(
    onClick: () -> Unit,
    text: String,
    icon: ImageVector? = null,
    isLoading: Boolean = false,
    contentColor: Color = GarnorioPrimary,
    modifier: Modifier = Modifier
) {
    // Disabled while loading, so taps during a pending action do not call onClick again.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(32.dp),
        enabled = !isLoading,
        shape = RoundedCornerShape(20.dp),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = contentColor),
        contentPadding = PaddingValues(horizontal = 6.dp, vertical = 4.dp)
    ) {
        // The spinner takes the icon's 14dp slot, so the button keeps its width when loading
        // starts.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp)
        } else if (icon != null) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(14.dp))
        }
        // Added even with no icon or spinner, so the text is always offset by 2dp.
        Spacer(Modifier.width(2.dp))
        // One line keeps the label within the fixed 32dp button height.
        Text(text, maxLines = 1, style = MaterialTheme.typography.labelSmall)
    }
}

@Composable
private fun OrderStatusBadge(status: TaskOrderStatus) {
    // Without an else branch, a status added later stops compilation until it is given a label and
    // color here.
    val (text, color) = when (status) {
        TaskOrderStatus.PENDING_GRAB -> "待接单" to StatusNew
        TaskOrderStatus.ASSIGNED -> "已接单" to StatusInProgress
        TaskOrderStatus.PICKING_UP -> "取衣中" to StatusInProgress
        TaskOrderStatus.WASHING -> "清洗中" to StatusProcessing
        TaskOrderStatus.PENDING_DEPOSIT -> "待存衣" to StatusPending
        TaskOrderStatus.DELIVERING -> "送衣中" to StatusInProgress
        TaskOrderStatus.COMPLETED -> "已完成" to StatusDone
        // Cancelled uses a fixed grey rather than a theme status color.
        TaskOrderStatus.CANCELLED -> "已取消" to Color(0xFF9E9E9E)
        TaskOrderStatus.TRANSFERRED -> "已转单" to StatusUrgent
    }
    // The fill is the status color at 10% alpha, so the fill and the text share one hue.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(color.copy(alpha = 0.1f))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(text, color = color, style = MaterialTheme.typography.labelSmall)
    }
}
