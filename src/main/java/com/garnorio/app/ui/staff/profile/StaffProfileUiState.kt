/*
 * Profile screen state; staff stays null until one is supplied.
 */
package com.garnorio.app.ui.staff.profile

import com.garnorio.app.domain.model.Staff

data class StaffProfileUiState(
    val staff: Staff? = null,
)
