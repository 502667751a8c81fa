/*
 * Supplies a (String) -> Unit callback that discards any picker value.
 */
package com.garnorio.app.ui.manager

internal object PickerChangeIgnored : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
