/*
 * Builds a reusable callback that pops the back stack on each call.
 */
package com.garnorio.app.ui.navigation

import androidx.navigation.NavHostController

internal fun PopBackStackAction(
    navController: NavHostController,
): () -> Unit = { navController.popBackStack() }
