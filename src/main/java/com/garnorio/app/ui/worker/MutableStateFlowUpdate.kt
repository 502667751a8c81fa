/*
 * Replaces a MutableStateFlow's value with the reducer applied to its current value.
 */
package com.garnorio.app.ui.worker

import kotlinx.coroutines.flow.MutableStateFlow

private inline fun <T> MutableStateFlow<T>.update(reducer: (T) -> T) {
    value = reducer(value)
}
