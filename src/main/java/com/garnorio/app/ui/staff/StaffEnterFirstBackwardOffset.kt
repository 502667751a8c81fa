/*
 * Negates the width, giving an offset one full width leftward.
 */
package com.garnorio.app.ui.staff

internal object StaffEnterFirstBackwardOffset : Function1<Int, Int> {
    override fun invoke(w: Int): Int = -w
}
