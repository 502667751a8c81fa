/*
 * Starting x offset that places the entering screen one full width to the right, e.g. 1080.
 */
package com.garnorio.app.ui.manager

// ─── 从右侧滑入 ────────────────────────
internal object SlideInFromRight : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
