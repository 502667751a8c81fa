/*
 * Carries the outcome of resolving a scanned code, and every field may be null.
 */
package com.garnorio.app.data.model

data class ScanResolveResultData(
    val bagCode: String? = null,
    val seqno: String? = null,
    val washerBagId: String? = null,
    val roomNo: String? = null,
    val status: Int? = null,
    val message: String? = null
)
