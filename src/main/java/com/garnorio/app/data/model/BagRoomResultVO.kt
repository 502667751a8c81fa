package com.garnorio.app.data.model

/**
 * 洗衣袋查房结果
 */
data class BagRoomResultVO(
    val roomNo: String? = null
)
