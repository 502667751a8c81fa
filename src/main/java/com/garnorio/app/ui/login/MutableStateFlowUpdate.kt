/*
 * Replaces the flow's value with the reducer applied to it.
 */
package com.garnorio.app.ui.login

import kotlinx.coroutines.flow.MutableStateFlow

private fun <T> MutableStateFlow<T>.update(reducer: T.() -> T) {
    value = value.reducer()
}
