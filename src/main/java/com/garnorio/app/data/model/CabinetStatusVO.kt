package com.garnorio.app.data.model

/**
 * 智能柜状态
 */
data class CabinetStatusVO(
    val id: Long = 0,
    val cabinetNo: String = "",
    val name: String = "",
    val location: String = "",
    val status: Int = 0,
    val lastHeartbeat: String = "",
    val totalCells: Int = 0,
    val freeCells: Int = 0,
    val occupiedCells: Int = 0,
    val faultCells: Int = 0,
    val cells: List<CabinetCellVO> = emptyList() // 柜门状态列表
)
