package com.garnorio.app.ui.staff.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnorio.app.ui.theme.CompactTopAppBar
import com.garnorio.app.ui.theme.ErrorRed
import com.garnorio.app.ui.theme.TextSecondary

/**
 * 我的：姓名、角色、酒店、版本；设置 / 帮助与反馈 / 关于；退出登录。
 */
@Composable
fun StaffProfileScreen(
    onLogout: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenHelp: () -> Unit,
    onOpenAbout: () -> Unit,
    viewModel: StaffProfileViewModel = hiltViewModel()
) {
    val staff = viewModel.uiState.collectAsState().value.staff
    val context = LocalContext.current
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    Scaffold(topBar = { CompactTopAppBar(title = "我的") }) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(staff?.name ?: "", style = MaterialTheme.typography.titleLarge)
                    Text(staff?.role?.displayName ?: "", color = TextSecondary)
                    Text(staff?.hotelName ?: "", color = TextSecondary)
                }
            }
            Card(Modifier.fillMaxWidth()) {
                ProfileEntry("设置", onOpenSettings)
                HorizontalDivider()
                ProfileEntry("帮助与反馈", onOpenHelp)
                HorizontalDivider()
                ProfileEntry("关于", onOpenAbout)
                HorizontalDivider()
                Text("版本 $version", color = TextSecondary, modifier = Modifier.padding(16.dp))
            }
            Button(
                onClick = {
                    viewModel.logout()
                    onLogout()
                },
                colors = ButtonDefaults.buttonColors(containerColor = ErrorRed),
                modifier = Modifier.fillMaxWidth()
            ) { Text("退出登录") }
        }
    }
}

@Composable
private fun ProfileEntry(title: String, onClick: () -> Unit) {
    Text(title, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))
}
