/*
 * Returns each Int unchanged, usable wherever an (Int) -> Int function is required.
 */
package com.garnorio.app.ui.staff.orders

internal object IdentityIntMapper : (Int) -> Int {
  override fun invoke(value: Int): Int = value
}
