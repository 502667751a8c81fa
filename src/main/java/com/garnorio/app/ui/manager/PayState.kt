/*
 * Closed set of payment outcomes; each state is a stateless singleton object.
 */
package com.garnorio.app.ui.manager

sealed class PayState {
    object Idle : PayState()
    object Loading : PayState()
    object Success : PayState()
    object Cancelled : PayState()
    object Failed : PayState()
}
