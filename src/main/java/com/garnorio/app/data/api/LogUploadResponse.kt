/*
 * Upload reply body whose code, message and data are all nullable and default to null.
 */
package com.garnorio.app.data.api

data class LogUploadResponse(
    val code: Int? = null,
    val message: String? = null,
    val data: String? = null
)
