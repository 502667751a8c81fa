/*
 * Returns the negated full width, so re-exiting content ends one width left.
 */
package com.garnorio.app.ui.frontdesk

// 前台桌面主界面 — 接待导航
internal object ReExitSlideOffsetNegative : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = -fullWidth
}
