/*
 * Sends the user to the home route once the login screen reports success.
 */
package com.garnorio.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.garnorio.app.ui.login.LoginScreen

@Composable
internal fun LoginRoute(navController: NavHostController) {
    LoginScreen(
        onLoginSuccess = {
            navController.navigate(Screen.Home.route) {
                // Removing login inclusively means back from home cannot land on login again.
                popUpTo(Screen.Login.route) { inclusive = true }
            }
        }
    )
}
