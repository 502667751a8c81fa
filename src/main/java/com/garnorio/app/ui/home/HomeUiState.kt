/*
 * Home screen state: signed-in staff, null until known, and a loading flag.
 */
package com.garnorio.app.ui.home

import com.garnorio.app.domain.model.Staff

data class HomeUiState(
    val staff: Staff? = null,
    val isLoading: Boolean = false
)
