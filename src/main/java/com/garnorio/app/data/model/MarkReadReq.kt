/*
 * Request payload that carries a single message ID, a required Long with no default.
 */
package com.garnorio.app.data.model

data class MarkReadReq(
    val messageId: Long,
)
