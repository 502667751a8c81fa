/*
 * Describes one worker; omitted fields default to empty, zero, or online.
 */
package com.garnorio.app.data.model

data class WorkerVO(
    val staffId: Long = 0,
    val name: String = "",
    val phone: String = "",
    val role: String = "",
    val status: String = "online",
    val currentTaskCount: Int = 0
)
