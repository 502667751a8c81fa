/*
 * Value holder whose six fields are all nullable and default to null.
 */
package com.garnorio.app.domain.model

data class ScanResolveResult(
    val bagCode: String? = null,
    val seqno: String? = null,
    val washerBagId: String? = null,
    val roomNo: String? = null,
    val status: Int? = null,
    val message: String? = null
)
