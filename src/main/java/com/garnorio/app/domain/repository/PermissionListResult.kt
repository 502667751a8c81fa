package com.garnorio.app.domain.repository

import com.garnorio.app.ui.frontdesk.GuestPermission

/**
 * 授权列表分页结果
 */
data class PermissionListResult(
    val records: List<GuestPermission>,
    val total: Int,
    val page: Int,
    val pageSize: Int
)
