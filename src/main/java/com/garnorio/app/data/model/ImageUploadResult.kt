/*
 * Wraps the "imageUrl" field of an upload response, which defaults to an empty string.
 */
package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

data class ImageUploadResult(
    @SerializedName("imageUrl") val imageUrl: String = ""
)
