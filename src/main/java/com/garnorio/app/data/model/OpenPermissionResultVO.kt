package com.garnorio.app.data.model

/**
 * 开通权限结果
 */
data class OpenPermissionResultVO(
    val success: Boolean = false,      // 是否开通成功
    val message: String = "",          // 结果消息
    val permissionId: Long? = null,    // 权限ID
    val serviceFee: Double = 0.0       // 服务费
)
