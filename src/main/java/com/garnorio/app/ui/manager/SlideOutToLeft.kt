/*
 * Final x offset that moves the leaving screen one full width to the left, e.g. -1080.
 */
package com.garnorio.app.ui.manager

// ─── 向左侧滑出 ────────────────
internal object SlideOutToLeft : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = -fullWidth
}
