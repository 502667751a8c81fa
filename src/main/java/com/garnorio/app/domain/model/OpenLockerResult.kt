/*
 * Result of opening a locker. The defaults describe a failure with an empty message and no cabinet
 * or cell.
 */
package com.garnorio.app.domain.model

data class OpenLockerResult(
    val success: Boolean = false,
    val message: String = "",
    val cabinetName: String? = null,
    val cellNo: String? = null
)
