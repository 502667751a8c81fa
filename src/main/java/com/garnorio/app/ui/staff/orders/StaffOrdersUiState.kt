/*
 * Screen state for a staff order list: the loaded orders plus, for each action (transfer, photo
 * upload, status update, extra report), its own progress flag and error or message text.
 */
package com.garnorio.app.ui.staff.orders

import com.garnorio.app.domain.model.TaskOrder

/**
 * With the defaults, the list is empty, idle and error-free.
 */
data class StaffOrdersUiState(
    val orders: List<TaskOrder> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    // 派单转单
    val isTransferring: Boolean = false,
    val transferError: String? = null,
    // 拍照上传
    val isUploading: Boolean = false,
    val uploadError: String? = null,
    val uploadSuccess: String? = null,
    // 更新状态
    val isUpdatingStatus: Boolean = false,
    val updateStatusError: String? = null,
    // 增补上报
    val isReportingExtra: Boolean = false,
    val extraReportError: String? = null,
    val extraReportMsg: String? = null,
)
