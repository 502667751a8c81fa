/*
 * Shows a card listing the log files that FileLogger reports, each with a checkbox, its name, its
 * last-modified time and its size. The file list is read once, on first composition. The set of
 * checked file names lives in selectedLogFiles, which a caller can pass in to read the choice;
 * otherwise a locally remembered state is used. Checking or unchecking a row replaces the whole
 * set, and a chip in the header shows the count and clears it.
 */
package com.garnorio.app.ui.common

import androidx.compose.runtime.MutableState
import com.garnorio.app.util.FileLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garnorio.app.ui.theme.GarnorioPrimary
import com.garnorio.app.ui.theme.TextSecondary

/**
 * Each toggle assigns a new Set to selectedLogFiles.value instead of mutating the old one, which
 * is what lets Compose see the change and recompose the rows and the chip.
 */
@Composable
fun HelpFeedbackCard(selectedLogFiles: MutableState<Set<String>> = remember { mutableStateOf(emptySet()) }) {

    // 日志目录中的文件（FileLogger 写入），进入页面时读取一次
    val logFiles = remember {
        // remember has no keys, so files written after the first composition do not appear until
        // the card is composed afresh.
        mutableStateOf(FileLogger.getLogFiles().map {
            // The display string keeps only minutes, formatted in the device's default locale and
            // time zone; the raw size and timestamp are stored alongside it.
            LogFileInfo(it, it.name, it.length(), it.lastModified(),
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(it.lastModified())))
        })
    }
    // The selection is remembered only, so it resets when the card leaves composition.

    Card {

        Column(modifier = Modifier.padding(16.dp)) {

            // 日志文件标题行
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.Description, contentDescription = null, modifier = Modifier.size(20.dp), tint = GarnorioPrimary)
                Spacer(modifier = Modifier.width(8.dp))
                Text("日志文件", style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
                // The weighted spacer takes the leftover width, pushing the chip to the right end
                // of the header row.
                Spacer(modifier = Modifier.weight(1f))
                // Hidden when nothing is checked; with 2 of 5 files chosen the label reads 已选2/5,
                // and tapping the chip empties the selection.
                if (selectedLogFiles.value.isNotEmpty()) {
                    AssistChip(
                        onClick = { selectedLogFiles.value = emptySet() },
                        label = { Text("已选${selectedLogFiles.value.size}/${logFiles.value.size}", style = MaterialTheme.typography.labelMedium) }
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))

            // Empty-state placeholder, 60dp tall, so the card keeps some height when FileLogger
            // returns no files.
            if (logFiles.value.isEmpty()) {
                Box(modifier = Modifier.fillMaxWidth().height(60.dp), contentAlignment = Alignment.Center) {
                    Text("暂无日志文件", style = MaterialTheme.typography.bodySmall, color = TextSecondary)
                }
            } else {
                // Selection is tested by file name, so the set holds plain names rather than file
                // objects.
                logFiles.value.forEach { log ->
                    val isSelected = selectedLogFiles.value.contains(log.name)
                    // Modifier order matters: clip comes before background so the selected tint
                    // follows the 8dp rounded corners, and padding comes after so the tint also
                    // covers the padded area.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (isSelected) GarnorioPrimary.copy(alpha = 0.1f) else Color.Transparent)
                            .padding(horizontal = 4.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Checkbox(
                            checked = isSelected,
                            onCheckedChange = { checked ->
                                selectedLogFiles.value = if (checked) {
                                    // Adding a name already present leaves the set unchanged, and
                                    // removing an absent one does nothing, so repeated callbacks
                                    // cannot inflate the count.
                                    selectedLogFiles.value + log.name
                                } else {
                                    selectedLogFiles.value - log.name
                                }
                            },
                            modifier = Modifier.size(32.dp)
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // The weighted column fills the width left after the checkbox and spacer,
                        // so long names wrap instead of widening the row.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(log.name, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
                            // Two spaces separate the time from the size text produced by
                            // formatFileSize.
                            Text(
                                "${log.lastModifiedDisplay}  ${formatFileSize(log.size)}",
                                style = MaterialTheme.typography.bodySmall,
                                color = TextSecondary
                            )
                        }
                    }
                }
            }
        }
    }
}
