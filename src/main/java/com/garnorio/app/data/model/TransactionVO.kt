/*
 * Describes one account transaction, where orderNo and remark stay null when no value is supplied.
 */
package com.garnorio.app.data.model

data class TransactionVO(
    val id: Long = 0,
    val type: String = "",
    val typeName: String = "",
    val amount: Double = 0.0,
    val orderNo: String? = null,
    val remark: String? = null,
    val createdAt: String = ""
)
