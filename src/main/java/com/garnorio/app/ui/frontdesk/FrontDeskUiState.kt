package com.garnorio.app.ui.frontdesk

import com.garnorio.app.data.model.PackageTypeVO

/**
 * 前台 UI 状态
 */
data class FrontDeskUiState(
    // 加载状态
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    
    // 客户名单
    val guestList: List<GuestPermission> = emptyList(),
    val totalCount: Int = 0,
    
    // 消息提示
    val errorMessage: String? = null,
    val successMessage: String? = null,

    // 包裹类型列表
    val packageTypes: List<PackageTypeVO> = emptyList(),
    val packageTypesLoading: Boolean = false
)
