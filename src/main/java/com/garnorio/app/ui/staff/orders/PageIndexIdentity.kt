/*
 * Maps a pager page index to itself, unchanged, as a function object.
 */
package com.garnorio.app.ui.staff.orders

internal object PageIndexIdentity : (Int) -> Int {
    override fun invoke(page: Int): Int = page
}
