/*
 * Shows the room number and order id, then collects a bag code either through a text field
 * labelled for scanner-gun input or through a camera scanner. The caller owns all three mutable
 * states. scanMode picks which input is shown, hasCameraPermission picks between the camera
 * preview and a permission prompt, and bagCodeInput holds the code from either path. A camera hit
 * writes the code and switches back to the text field, so the scanned value then appears there.
 * Permission requests go through the caller's launcher, and nothing here sets hasCameraPermission.
 */
package com.garnorio.app.ui.frontdesk

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraEnhance
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnorio.app.ui.theme.TextSecondary

/**
 * Since this function never writes hasCameraPermission, the caller must update it from the
 * launcher's result, or the prompt branch stays visible after permission is granted.
 */
@Composable
internal fun FrontDeskRoomsScreenContent(
    roomNo: String,
    orderId: Long,
    scanMode: MutableState<Boolean>,
    hasCameraPermission: MutableState<Boolean>,
    bagCodeInput: MutableState<String>,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    Column {
        Text(
            text = "房间: $roomNo",
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = "订单: #$orderId",
            color = TextSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(modifier = Modifier.height(12.dp))

        // Scan mode is checked before the permission flag, so with scan mode off the text field
        // shows whatever the permission state is.
        if (scanMode.value) {
            if (hasCameraPermission.value) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color.Black),
                ) {
                    MiniBarcodeScanner(
                        onBarcodeScanned = { barcodes ->
                            val raw = barcodes.firstOrNull { !it.rawValue.isNullOrBlank() }?.rawValue
                            if (raw != null) {
                                bagCodeInput.value = raw
                                // Leaving scan mode removes MiniBarcodeScanner from composition,
                                // so later detections cannot overwrite the code just stored.
                                scanMode.value = false
                            }
                        },
                    )
                }
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(text = "需要相机权限才能扫描")
                    Spacer(modifier = Modifier.height(8.dp))
                    // Lets the user ask again from inside scan mode, for example after an earlier
                    // denial.
                    Button(
                        onClick = {
                            permissionLauncher.launch(Manifest.permission.CAMERA)
                        },
                    ) {
                        Text(text = "授予权限")
                    }
                }
            }
        } else {
            // Typing edits the same bagCodeInput the camera writes, so a scanned code can be
            // corrected by hand.
            OutlinedTextField(
                value = bagCodeInput.value,
                onValueChange = { bagCodeInput.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = "扫码枪模式：等待扫码枪输入...") },
                singleLine = true,
                supportingText = if (bagCodeInput.value.isNotBlank()) {
                    { Text(text = "已扫描: ${bagCodeInput.value}") }
                } else {
                    null
                },
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
        // Turning scan mode on without permission launches the request at once, while turning it
        // off needs no permission and leaves bagCodeInput unchanged.
        OutlinedButton(
            onClick = {
                if (scanMode.value) {
                    scanMode.value = false
                } else {
                    scanMode.value = true
                    if (!hasCameraPermission.value) {
                        permissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The icon and label follow the current mode, showing Close and the stop text while
            // scanning.
            Icon(
                imageVector = if (scanMode.value) Icons.Default.Close else Icons.Default.CameraEnhance,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(text = if (scanMode.value) "关闭扫码枪" else "启动扫码枪")
        }
    }
}
