/*
 * Immutable record of one log file, with its modification time kept both as a number and as
 * display text.
 */
package com.garnorio.app.ui.common

import java.io.File

data class LogFileInfo(
    val file: File,
    val name: String,
    val size: Long,
    val lastModified: Long,
    val lastModifiedDisplay: String
)
