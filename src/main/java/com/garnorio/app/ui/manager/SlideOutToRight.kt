/*
 * Final x offset that moves the leaving screen one full width to the right, e.g. 1080.
 */
package com.garnorio.app.ui.manager

// ─── 向右侧滑出 ────────────────
internal object SlideOutToRight : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
