package com.garnorio.app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.DisposableEffect
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garnorio.app.GarnoRioApp
import com.garnorio.app.ui.navigation.HomeRoute
import com.garnorio.app.ui.navigation.LoginRoute
import com.garnorio.app.ui.navigation.Screen
import com.garnorio.app.ui.theme.GarnoRioTheme
import com.garnorio.app.util.AppPreferences
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : ComponentActivity(), GeneratedComponentManager<Any> {

    @Inject
    lateinit var appPreferences: AppPreferences

    override fun generatedComponent(): Any = (application as GarnoRioApp).generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = HiltViewModelFactory.createInternal(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(this)
        super.onCreate(savedInstanceState)
        setContent {
            GarnoRioTheme(fontScale = appPreferences.fontScale) {
                val navController = rememberNavController()
                // 刷新与重新登录都失败时（NetworkModule 广播），回到登录页并清空返回栈
                DisposableEffect(navController) {
                    val receiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            navController.navigate(Screen.Login.route) { popUpTo(0) { inclusive = true } }
                        }
                    }
                    ContextCompat.registerReceiver(
                        this@MainActivity, receiver, IntentFilter("com.garnorio.app.ACTION_TOKEN_EXPIRED"),
                        ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                    onDispose { unregisterReceiver(receiver) }
                }
                NavHost(navController = navController, startDestination = Screen.Login.route) {
                    composable(Screen.Login.route) { LoginRoute(navController) }
                    composable(Screen.Home.route) { HomeRoute(navController) }
                }
            }
        }
    }
}
