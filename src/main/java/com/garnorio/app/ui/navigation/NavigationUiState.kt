/*
 * Login flag plus role, defaulting to logged-out with no role.
 */
package com.garnorio.app.ui.navigation

import com.garnorio.app.domain.model.StaffRole

data class NavigationUiState(
    val isLoggedIn: Boolean = false,
    val userRole: StaffRole? = null
)
