/*
 * Returns the width unchanged, an offset one full width rightward.
 */
package com.garnorio.app.ui.staff

internal object StaffEnterFirstForwardOffset : Function1<Int, Int> {
    override fun invoke(w: Int): Int = w
}
