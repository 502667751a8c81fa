/*
 * Callable action that drops any pending update info by setting the shared state to null.
 */
package com.garnorio.app.ui

import androidx.compose.runtime.MutableState
import com.garnorio.app.data.model.ApkVersionData

/**
 * 清除待处理的更新信息。
 */
internal class ClearUpdateInfoAction(
    private val updateInfoState: MutableState<ApkVersionData?>
) : () -> Unit {
    override fun invoke() {
        updateInfoState.value = null
    }
}
