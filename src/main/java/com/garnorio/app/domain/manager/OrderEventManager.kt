/*
 * A singleton event bus: emit pushes an OrderEvent into a shared flow with no replay, and every
 * current collector of events receives it.
 */
package com.garnorio.app.domain.manager

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class OrderEventManager @Inject constructor() {
    private val _events = MutableSharedFlow<OrderEvent>(extraBufferCapacity = 10)
    val events: SharedFlow<OrderEvent> = _events.asSharedFlow()

    fun emit(event: OrderEvent) {
        // This never suspends. The Boolean result is ignored, and an event emitted while nothing
        // is collecting is lost.
        _events.tryEmit(event)
    }
}
