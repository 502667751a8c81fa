/*
 * Starting x offset that places the entering screen one full width to the left, e.g. -1080.
 */
package com.garnorio.app.ui.manager

// ─── 从左侧滑入 ────────────────────────
internal object SlideInFromLeft : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = -fullWidth
}
