package com.garnorio.app.ui.staff.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Numbers
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garnorio.app.domain.model.TaskOrder
import com.garnorio.app.ui.theme.GarnorioPrimary
import com.garnorio.app.ui.theme.StatusUrgent
import com.garnorio.app.ui.theme.TextSecondary

// Draws one task order as a selectable card: the order number, hotel, room,
// bag, guest, cabinet, delivery slot, amount and extra-item summary, with
// action buttons for the order.
@Composable
internal fun MyOrderCard(
    order: TaskOrder,
    isSelected: Boolean,
    hasSelection: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onTransferClick: (Long) -> Unit = {},
    onPhotoClick: (Long) -> Unit = {},
    onStatusClick: (Long) -> Unit = {},
    onExtraItemsClick: (orderNo: String) -> Unit = {},
    isUploading: Boolean = false,
    isReportingExtra: Boolean = false
) {
    // Selected cards get a light blue fill, and unselected ones use the theme surface colour.
    val bgColor = if (isSelected) Color(0xFFE3F2FD) else MaterialTheme.colorScheme.surface

    // Tap and long-press are both passed to the caller, which decides what selection does.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = bgColor)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (hasSelection) {
                        // The checkbox only appears in selection mode and calls the same onClick
                        // as tapping the card, so both paths toggle selection the same way.
                        Checkbox(
                            checked = isSelected,
                            onCheckedChange = { onClick() },
                            modifier = Modifier.padding(end = 4.dp)
                        )
                    }
                    Text(text = order.orderNo, style = MaterialTheme.typography.bodyMedium, color = TextSecondary)
                }
                OrderStatusBadge(status = order.status)
            }

            Spacer(Modifier.height(8.dp))
            Text(text = order.hotelName, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Medium)

            // 房间、袋码
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(text = "房间：${order.roomNo}", style = MaterialTheme.typography.bodyMedium, color = TextSecondary)
                // An empty bag code drops the label, so the room text stands alone in the row.
                if (order.bagCode.isNotEmpty()) {
                    Text(text = "袋码：${order.bagCode}", style = MaterialTheme.typography.bodyMedium, color = TextSecondary)
                }
            }
            Spacer(Modifier.height(4.dp))
            // 隔间/柜、客户
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                if (order.guestName.isNotEmpty()) {
                    Text(text = "客户：${order.guestName}", style = MaterialTheme.typography.bodyMedium, color = TextSecondary)
                }
                if (order.cabinetName.isNotEmpty()) {
                    Text(text = "柜：${order.cabinetName}", style = MaterialTheme.typography.bodySmall, color = TextSecondary)
                }
            }
            // 配送时间段（若有）
            if (!order.deliveryTimeSlotLabel.isNullOrBlank()) {
                Spacer(Modifier.height(4.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Default.AccessTime,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = GarnorioPrimary
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = "配送时间：${order.deliveryTimeSlotLabel}",
                        style = MaterialTheme.typography.bodySmall,
                        color = GarnorioPrimary,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(text = order.packageName, style = MaterialTheme.typography.bodySmall, color = TextSecondary)
                // orderAmount is shown exactly as stored, with no rounding, unlike the two-decimal
                // extra-fee figures.
                Text(text = "¥${order.orderAmount}", style = MaterialTheme.typography.titleMedium, color = StatusUrgent, fontWeight = FontWeight.Bold)
            }

            // 超件/费用明细
            val extraCount = order.extraItemCount.toDoubleOrNull() ?: 0.0
            val extraUnitPrice = order.extraItemUnitPrice.toDoubleOrNull() ?: 0.0
            val extraAmt = order.extraItemAmount.toDoubleOrNull() ?: 0.0
            val extraPaid = order.extraPaidAmount.toDoubleOrNull() ?: 0.0
            val actualCount = order.actualItemCount.toDoubleOrNull() ?: 0.0
            
            // 已上报柜箱子数时就显示信息；否则检查超件费
            if (actualCount > 0.0 || extraCount > 0.0 || extraUnitPrice > 0.0) {
                Spacer(Modifier.height(6.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0xFFFFF3E0))
                        .padding(8.dp)
                ) {
                    // 首行：实际箱数（若已上报）
                    if (actualCount > 0.0) {
                        // toInt() truncates, so 2.7 extra items shows as "超 2 件".
                        val extraStr = if (extraCount > 0.0) "  |  超 ${extraCount.toInt()} 件" else ""
                        val unitStr = if (extraUnitPrice > 0.0) "  |  单价 ¥${"%.2f".format(extraUnitPrice)}" else ""
                        val amtStr = if (extraAmt > 0.0) "  |  超件总额 ¥${"%.2f".format(extraAmt)}" else ""
                        // A positive paid amount wins; "未付" only shows when there is an extra
                        // total and nothing has been paid.
                        val paidStr = when {
                            extraPaid > 0.0 -> "  |  已付 ¥${"%.2f".format(extraPaid)}"
                            extraAmt > 0.0 -> "  |  未付"
                            else -> ""
                        }
                        // Example: actual 5, extra 2, unit price 3.5, total 7, paid 0 gives "上报 5
                        // 件  |  超 2 件  |  单价 ¥3.50  |  超件总额 ¥7.00  |  未付". Zero parts are left out
                        // along with their separators.
                        Text(
                            text = "上报 ${actualCount.toInt()} 件$extraStr$unitStr$amtStr$paidStr",
                            style = MaterialTheme.typography.bodySmall,
                            color = Color(0xFFE65100)
                        )
                    }
                }
            }

            // Action buttons are hidden while any card is selected, and for completed or cancelled
            // orders, so batch selection and finished orders expose no per-order actions.
            if (!hasSelection && order.status != com.garnorio.app.domain.model.TaskOrderStatus.COMPLETED && order.status != com.garnorio.app.domain.model.TaskOrderStatus.CANCELLED) {
                Spacer(Modifier.height(12.dp))
                // 核心操作按钮：拍照 + 件数 + 状态 + 转单
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Only the photo button shows the upload spinner. The count button shows its
                    // own reporting state.
                    SmallActionButton(onClick = { onPhotoClick(order.id) }, text = "拍照", icon = Icons.Default.CameraAlt, isLoading = isUploading, modifier = Modifier.weight(1f))
                    if (order.canReportExtra) {
                        SmallActionButton(onClick = { onExtraItemsClick(order.orderNo) }, text = "件数", icon = Icons.Default.Numbers, isLoading = isReportingExtra, modifier = Modifier.weight(1f))
                    } else {
                        // The empty weighted slot keeps four equal columns, so the status and
                        // transfer buttons stay in the same place whether or not the count button
                        // is offered.
                        Spacer(Modifier.weight(1f))
                    }
                    SmallActionButton(onClick = { onStatusClick(order.id) }, text = "状态", icon = Icons.Default.Edit, modifier = Modifier.weight(1f))
                    if (order.canTransfer) {
                        SmallActionButton(onClick = { onTransferClick(order.id) }, text = "转单", icon = Icons.Default.SwapHoriz, contentColor = StatusUrgent, modifier = Modifier.weight(1f))
                    } else {
                        // Same as above: the slot holds the fourth column when transfer is not
                        // allowed.
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
