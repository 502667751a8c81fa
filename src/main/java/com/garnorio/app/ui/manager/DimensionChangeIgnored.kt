/*
 * Supplies a (String) -> Unit callback that discards whatever dimension it receives.
 */
package com.garnorio.app.ui.manager

internal object DimensionChangeIgnored : (String) -> Unit {
    override fun invoke(dimension: String) = Unit
}
