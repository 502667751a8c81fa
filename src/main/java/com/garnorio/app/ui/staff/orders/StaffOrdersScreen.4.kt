package com.garnorio.app.ui.staff.orders

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnorio.app.ui.theme.TextSecondary

/**
 * Asks the staff member for the actual number of items picked up for an order.
 * While reporting is in progress the dialog cannot be dismissed and its inputs are disabled.
 */
@Composable
fun ExtraItemsDialog(
    orderNo: String,
    isReporting: Boolean,
    onConfirm: (String, Int) -> Unit,
    onDismiss: () -> Unit
) {
    // The state is not keyed on orderNo, so typed text survives a change of order while the dialog
    // stays composed.
    var countText by remember { mutableStateOf("") }
    var countError by remember { mutableStateOf<String?>(null) }

    // Back presses and outside taps are ignored while reporting, so the request cannot be
    // abandoned mid-flight.
    AlertDialog(
        onDismissRequest = { if (!isReporting) onDismiss() },
        title = { Text("登记超件数量") },
        text = {
            Column {
                Text(
                    "请在此输入实际取衣件数。若件数超过套餐数量，将产生超件费用，需在取衣时由客人扫码支付。",
                    style = MaterialTheme.typography.bodyMedium,
                    color = TextSecondary
                )
                Spacer(modifier = Modifier.height(12.dp))
                OutlinedTextField(
                    value = countText,
                    onValueChange = {
                        countText = it
                        countError = null
                    },
                    label = { Text("超件数量（件）") },
                    placeholder = { Text("请输入件数") },
                    singleLine = true,
                    isError = countError != null,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isReporting
                )
                // Any edit clears the error set on confirm, so it only shows until the next
                // keystroke.
                countError?.let {
                    Text(
                        it,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        },
        confirmButton = {
            TextButton(
                enabled = !isReporting,
                onClick = {
                    val n = countText.trim().toIntOrNull()
                    if (n == null || n <= 0) {
                        countError = "请输入大于 0 的整数"
                        // A count that is blank, zero, negative, not a whole number or beyond Int
                        // range leaves the dialog open and never reaches onConfirm. For example, "
                        // 3 " trims to 3, while "2.5" or "0" shows this error.
                        return@TextButton
                    }
                    onConfirm(orderNo, n)
                }
            ) {
                // The spinner replaces the label, and the disabled button blocks a second submit.
                if (isReporting) {
                    CircularProgressIndicator(modifier = Modifier.padding(horizontal = 8.dp))
                } else {
                    Text("确定")
                }
            }
        },
        dismissButton = {
            TextButton(enabled = !isReporting, onClick = onDismiss) { Text("取消") }
        }
    )
}
