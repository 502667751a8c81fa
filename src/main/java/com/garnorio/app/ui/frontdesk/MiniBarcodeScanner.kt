package com.garnorio.app.ui.frontdesk

import androidx.compose.runtime.Composable

// 相机扫码预览。相机和条码识别（CameraX + ML Kit）是设备与另行提供的库，不在本构建中：
// 这里没有相机可开，因此什么也不显示、从不回调；绑定洗衣袋走扫码枪 / 手动输入的文本框。

/** 识别到的一个条码，只用其原始内容。 */
internal class Barcode(val rawValue: String?)

@Composable
internal fun MiniBarcodeScanner(onBarcodeScanned: (List<Barcode>) -> Unit) {
}
