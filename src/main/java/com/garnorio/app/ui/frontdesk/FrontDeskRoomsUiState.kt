package com.garnorio.app.ui.frontdesk

import com.garnorio.app.data.model.RoomVO

/**
 * 前台房间列表页 UI 状态
 */
data class FrontDeskRoomsUiState(
    val rooms: List<RoomVO> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val currentPage: Int = 1,
    val hasMore: Boolean = false,
    val totalCount: Long = 0,
    /** 正在绑定的柜格号（null = 非绑定中） */
    val bindingBagCode: String? = null,
    /** 绑定成功提示消息（null = 无） */
    val bindSuccessMessage: String? = null,
    /** 绑定失败提示消息（null = 无） */
    val bindErrorMessage: String? = null,
    /** 绑定结果标志，默认 0 */
    val bindFlag: Int = 0
)
