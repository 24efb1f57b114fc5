/*
 * A process-wide, fire-and-forget signal: signal() pushes Unit to current collectors of events,
 * and nothing is replayed to late subscribers.
 */
package za.co.brivolia.kitchen.data

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Broadcasts authentication failures to any collectors of [events].
 */
@Singleton
class AuthFailureBus @Inject constructor() {
    /**
     * The one buffer slot with DROP_OLDEST makes tryEmit always succeed without suspending, so
     * rapid repeats may merge.
     */
    private val _events = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val events: SharedFlow<Unit> = _events

    fun signal() {
        _events.tryEmit(Unit)
    }
}
