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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garnorio.app.GarnoRioApp
import com.garnorio.app.data.api.GarnorioApi
import com.garnorio.app.data.model.ApkVersionData
import com.garnorio.app.domain.model.StaffRole
import com.garnorio.app.ui.business.BusinessMainScreen
import com.garnorio.app.ui.frontdesk.FrontDeskMainScreen
import com.garnorio.app.ui.navigation.HomeRoute
import com.garnorio.app.ui.navigation.LoginRoute
import com.garnorio.app.ui.navigation.NavigationViewModel
import com.garnorio.app.ui.navigation.Screen
import com.garnorio.app.ui.manager.ManagerMainScreen
import com.garnorio.app.ui.staff.StaffMainScreen
import com.garnorio.app.ui.theme.GarnoRioTheme
import com.garnorio.app.ui.update.DownloadProgressDialog
import com.garnorio.app.ui.update.UpdateDialog
import com.garnorio.app.util.AppPreferences
import com.garnorio.app.util.update.UpdateManager
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : ComponentActivity(), GeneratedComponentManager<Any> {

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var garnorioApi: GarnorioApi

    // 版本更新：待提示的新版本、下载进度对话框及进度
    private val updateInfo = mutableStateOf<ApkVersionData?>(null)
    private val showDownloadProgress = mutableStateOf(false)
    private val downloadProgress = mutableStateOf(0)

    override fun generatedComponent(): Any = (application as GarnoRioApp).generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = HiltViewModelFactory.createInternal(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(this)
        super.onCreate(savedInstanceState)
        // 启动时检查一次更新，有新版本时弹出更新对话框
        lifecycleScope.launch { updateInfo.value = UpdateManager.checkUpdate(this@MainActivity, garnorioApi) }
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
                // 刷新与重新登录都失败时（NetworkModule 广播），回到登录页并清空返回栈；已在登录页（如刚退出登录）时不再跳转
                DisposableEffect(navController) {
                    val receiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            if (navController.currentDestination?.route != Screen.Login.route) onLogout()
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
                            StaffRole.BUSINESS, StaffRole.REGION_AGENT -> BusinessMainScreen(onLogout = onLogout, appPreferences = appPreferences)
                            StaffRole.FRONT_DESK -> FrontDeskMainScreen(appPreferences = appPreferences, onLogout = onLogout)
                            StaffRole.MANAGER -> ManagerMainScreen(onLogout = onLogout, appPreferences = appPreferences)
                            else -> HomeRoute(navController)
                        }
                    }
                }
                updateInfo.value?.let { info ->
                    UpdateDialog(
                        versionData = info,
                        onConfirm = StartDownloadAction(this, info, updateInfo, showDownloadProgress, downloadProgress),
                        onDismiss = ClearUpdateInfoAction(updateInfo)
                    )
                }
                if (showDownloadProgress.value) {
                    DownloadProgressDialog(downloadProgress.value, CancelDownloadAction(showDownloadProgress))
                }
            }
        }
    }
}
