/*
 * Groups staff tasks into three lists, and each list defaults to empty when the data leaves it
 * out.
 */
package com.garnorio.app.data.model

data class TaskOverviewVO(
    val dirtyPick: List<StaffTaskVO> = emptyList(),
    val cleanStore: List<StaffTaskVO> = emptyList(),
    val timeout: List<StaffTaskVO> = emptyList()
)
