package com.garnorio.app.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garnorio.app.GarnoRioApp
import com.garnorio.app.data.api.GarnorioApi
import com.garnorio.app.data.model.ApkVersionData
import com.garnorio.app.ui.navigation.HomeRoute
import com.garnorio.app.ui.navigation.LoginRoute
import com.garnorio.app.ui.navigation.Screen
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
            GarnoRioTheme(fontScale = appPreferences.fontScale) {
                val navController = rememberNavController()
                NavHost(navController = navController, startDestination = Screen.Login.route) {
                    composable(Screen.Login.route) { LoginRoute(navController) }
                    composable(Screen.Home.route) { HomeRoute(navController) }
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
