package com.garnorio.app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garnorio.app.GarnoRioApp
import com.garnorio.app.domain.model.StaffRole
import com.garnorio.app.ui.navigation.HomeRoute
import com.garnorio.app.ui.navigation.LoginRoute
import com.garnorio.app.ui.navigation.NavigationViewModel
import com.garnorio.app.ui.navigation.Screen
import com.garnorio.app.ui.staff.StaffMainScreen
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
            // 设置页保存的字体缩放即时作用于整个应用
            var fontScale by remember { mutableFloatStateOf(appPreferences.fontScale) }
            DisposableEffect(Unit) {
                appPreferences.observe { _, _ -> fontScale = appPreferences.fontScale }.let { onDispose(it) }
            }
            GarnoRioTheme(fontScale = fontScale) {
                val navController = rememberNavController()
                val navigationViewModel: NavigationViewModel = hiltViewModel()
                val onLogout = { navController.navigate(Screen.Login.route) { popUpTo(0) { inclusive = true } } }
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
                // 已保存的登录直接进入对应角色的主界面
                val start = remember { if (navigationViewModel.uiState.value.isLoggedIn) Screen.Home.route else Screen.Login.route }
                NavHost(navController = navController, startDestination = start) {
                    composable(Screen.Login.route) { LoginRoute(navController) }
                    composable(Screen.Home.route) {
                        val state by navigationViewModel.uiState.collectAsState()
                        when (state.userRole) {
                            StaffRole.WORKER -> StaffMainScreen(onLogout = onLogout, appPreferences = appPreferences)
                            else -> HomeRoute(navController)
                        }
                    }
                }
            }
        }
    }
}
