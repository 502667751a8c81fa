/*
 * Staff roles, each with a code and a display name.
 */
package com.garnorio.app.domain.model

enum class StaffRole(val value: String, val displayName: String) {
    WORKER("E-W", "云衣管家"),
    FRONT_DESK("E-F", "酒店前台"),
    MANAGER("E-M", "酒店管理员"),
    BUSINESS("A-BIZ", "业务人员"),
    REGION_AGENT("A-RA", "区域代理");

    companion object {
        /**
         * Accepts either the code or the display name, e.g. "A-RA" gives REGION_AGENT; anything
         * unmatched becomes WORKER.
         */
        fun fromValue(value: String): StaffRole {
            return entries.find { it.value == value || it.displayName == value } ?: WORKER
        }
    }
}
