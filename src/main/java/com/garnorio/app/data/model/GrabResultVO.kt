/*
 * Carries the result of a grab action as parsed from JSON: a success flag, status codes with their
 * text, which follow-up actions are allowed, and who grabbed which order.
 */
package com.garnorio.app.data.model

import com.google.gson.annotations.SerializedName

data class GrabResultVO(
    val success: Boolean = false,
    @SerializedName("message") val msg: String = "",
    @SerializedName("msg") val msgAlt: String = "",
    val grabStatus: String = "",
    @SerializedName("grabStatusText") val grabStatusText: String = "",
    val canGrab: Boolean = false,
    val canCancelGrab: Boolean = false,
    val canOpenDirtyLocker: Boolean = false,
    val status: String = "",
    @SerializedName("statusText") val statusText: String = "",
    val grabStaffId: Int = 0,
    val grabStaffName: String? = null,
    val grabAt: String = "",
    val orderId: String = ""
){
    /**
     * Uses the JSON "message" field first and falls back to "msg" when it is blank. For example,
     * message "" and msg "ok" gives "ok".
     */
    val message: String get() = if (msg.isBlank()) msgAlt else msg
}
