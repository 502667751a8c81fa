/*
 * Holds one staff member's details; status defaults to "online" and task count to zero.
 */
package com.garnorio.app.domain.repository

data class Worker(
    val staffId: Long,
    val name: String,
    val phone: String,
    val role: String,
    val status: String = "online",
    val currentTaskCount: Int = 0,
)
