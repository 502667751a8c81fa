package com.garnorio.app.ui.components

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.garnorio.app.ui.navigation.BottomNavConfig
import kotlin.math.abs

/**
 * 底部导航栏：点击图标切换；在导航栏上左右滑动切换到相邻 Tab，首尾循环
 * （最左再右滑到最右，最右再左滑到最左）。
 */
@Composable
fun BottomNavBar(
    tabs: List<BottomNavConfig.NavItem>,
    currentRoute: String,
    onTabSelected: (String) -> Unit
) {
    val index = tabs.indexOfFirst { it.route == currentRoute }.coerceAtLeast(0)
    val drag = remember { mutableFloatStateOf(0f) }
    NavigationBar(
        modifier = Modifier.pointerInput(tabs, index) {
            detectHorizontalDragGestures(
                onDragStart = { drag.floatValue = 0f },
                onDragEnd = {
                    // 向左滑切到右侧 Tab，向右滑切到左侧 Tab
                    if (abs(drag.floatValue) > 48.dp.toPx()) {
                        val step = if (drag.floatValue < 0) 1 else -1
                        onTabSelected(tabs[(index + step).mod(tabs.size)].route)
                    }
                }
            ) { _, amount -> drag.floatValue += amount }
        }
    ) {
        tabs.forEach { tab ->
            val selected = tab.route == currentRoute
            NavigationBarItem(
                selected = selected,
                onClick = { onTabSelected(tab.route) },
                icon = { Icon(if (selected) tab.selectedIcon else tab.icon, contentDescription = null) },
                label = { Text(tab.label) }
            )
        }
    }
}
