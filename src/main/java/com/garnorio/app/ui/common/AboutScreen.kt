/*
 * Renders a static, scrollable about page: a top bar with a back arrow and a title, above a column
 * of titled cards covering usage, member roles, a guide to the fun voting section, and version
 * details. AboutScreen lays out the page and hands each block to SectionCard, which draws a
 * heading and then a rounded card that runs the caller's content lambda inside a column. RoleItem
 * and FunGuideItem build the entries inside those lambdas and add their own spacing below. The
 * scroll position is the only state kept, and leaving the screen is left to the onBack callback.
 */
package com.garnorio.app.ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garnorio.app.ui.theme.GarnorioPrimary
import com.garnorio.app.ui.theme.TextSecondary

/**
 * The back arrow only calls onBack, so the caller decides what leaving this screen means.
 */
@Composable
fun AboutScreen(onBack: () -> Unit) {
    Scaffold(
        topBar = {
            Surface(modifier = Modifier.fillMaxWidth().height(48.dp), color = GarnorioPrimary) {
                Row(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = onBack) {
                        // The button shows only an icon, so this description is what screen
                        // readers announce for it.
                        Icon(Icons.Default.ArrowBack, contentDescription = "返回", tint = Color.White)
                    }
                    Text("关于", color = Color.White, style = MaterialTheme.typography.titleMedium)
                }
            }
        }
    ) { padding ->
        val scroll = rememberScrollState()
        // Scaffold's padding is applied before verticalScroll, so the scrolling area starts below
        // the 48dp bar instead of under it.
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(scroll)
        ) {
            // 使用指南
            SectionCard("使用指南", aboutGuideItems)

            // Sections are 16dp apart, and a 32dp spacer at the end keeps the last card off the
            // bottom edge.
            Spacer(Modifier.height(16.dp))

            // 角色说明
            SectionCard("角色说明") {
                // Each RoleItem adds its own 8dp gap below, so consecutive roles need no spacers
                // between them.
                RoleItem("兵", "普通成员。参与所有游戏和活动，完成任务升级，累积积分兑换武器。")
                RoleItem("校尉", "内部/外部成员，年度累计≥60分获得。享有抽签权、投票权、发言权和知情权。")
                RoleItem("将领", "特殊身份，仅头领指定。负责管理组织和成员，可执行沉浸等管理操作。")
            }
            
            Spacer(Modifier.height(16.dp))
            
            // 投票趣版使用指南
            SectionCard("投票趣版使用指南") {
                FunGuideItem("首页", "展示点赞热力图和富媒体内容，支持搜索和筛选，点赞按钮实时更新状态")
                FunGuideItem("频道", "所有用户可查看和订阅频道，频道主可管理频道，新闻专服内容自动归档")
                FunGuideItem("二十四节气", "春分、夏至、秋分、冬至等范文趣闻，持续更新")
                FunGuideItem("新闻专服", "曝光与设计专区，今日重点展示（置顶新闻），热度/时间排序，浏览量统计")
            }
            
            Spacer(Modifier.height(16.dp))
            
            // 版本信息
            SectionCard("版本信息") {
                // Both columns have weight(1f), so they split the row evenly; a 328dp content
                // width gives 164dp each.
                Row(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text("后端版本", color = TextSecondary, style = MaterialTheme.typography.labelSmall)
                        Text("2.0.0", style = MaterialTheme.typography.bodyMedium)
                    }
                    Column(modifier = Modifier.weight(1f)) {
                        Text("支持后端", color = TextSecondary, style = MaterialTheme.typography.labelSmall)
                        Text("Garnorio-IP-Server", style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
            
            Spacer(Modifier.height(32.dp))
        }
    }
}

/**
 * The heading and the card are emitted side by side into the caller's layout, not wrapped
 * together, so they stack only because AboutScreen calls this inside a Column.
 */
@Composable
private fun SectionCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    Text(title,
        color = GarnorioPrimary, fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        // The lambda runs with this inner Column as its ColumnScope, so its entries stack
        // vertically inside 16dp padding.
        Column(modifier = Modifier.padding(16.dp)) {
            content()
        }
    }
}

@Composable
private fun RoleItem(role: String, desc: String) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp),
        verticalAlignment = Alignment.Top) {
        // The icon is decorative because the role name follows it. The top padding takes 2dp out
        // of its 16dp box, which moves the glyph down toward the first line of text.
        Icon(Icons.Default.Person, contentDescription = null,
            modifier = Modifier.size(16.dp).padding(top = 2.dp),
            tint = GarnorioPrimary)
        Spacer(Modifier.width(8.dp))
        Column {
            Text(role, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
            Text(desc, color = TextSecondary, style = MaterialTheme.typography.bodySmall)
        }
    }
    Spacer(Modifier.height(8.dp))
}

/**
 * This is internal, so other files in the module can use it. With 4dp above and 12dp below each
 * entry, neighbouring entries end up 16dp apart (12 + 4).
 */
@Composable
internal fun FunGuideItem(title: String, desc: String) {
    Spacer(Modifier.height(4.dp))
    Text(title,
        color = GarnorioPrimary, fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.bodyMedium)
    Spacer(Modifier.height(4.dp))
    Text(desc, color = TextSecondary, style = MaterialTheme.typography.bodySmall)
    Spacer(Modifier.height(12.dp))
}
