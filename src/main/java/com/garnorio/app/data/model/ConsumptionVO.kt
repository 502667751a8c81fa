/*
 * Holds one consumption record; every field has a default, so it can be built without arguments.
 */
package com.garnorio.app.data.model

data class ConsumptionVO(
    val orderNo: String = "",
    val amount: Double = 0.0,
    val type: Int = 0,
    val createdAt: String = ""
)
