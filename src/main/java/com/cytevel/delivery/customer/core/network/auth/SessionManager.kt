package com.cytevel.delivery.customer.core.network.auth

import com.cytevel.delivery.customer.core.database.CachedPayloadDao
import com.cytevel.delivery.customer.core.datastore.Session
import com.cytevel.delivery.customer.core.datastore.SessionStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Single authority over the local session lifecycle: owns the token store and the cached
 * payloads, and signals unexpected endings. [end] clears the store first, then the cache, and
 * signals only for non-LOGGED_OUT reasons when a session existed.
 */
@Singleton
class SessionManager @Inject constructor(
    private val sessionStore: SessionStore,
    private val cacheDao: CachedPayloadDao,
) {
    // Conflated so the latest signal survives until collected.
    private val _events = Channel<SessionEndReason>(Channel.CONFLATED)
    val endedUnexpectedly: Flow<SessionEndReason> = _events.receiveAsFlow()

    suspend fun start(session: Session) {
        sessionStore.save(session)
    }

    suspend fun update(session: Session) {
        sessionStore.save(session)
    }

    suspend fun end(reason: SessionEndReason) {
        // Must be read before clear(), otherwise every call would look like there was no session.
        val hadSession = sessionStore.current() != null
        sessionStore.clear()
        cacheDao.clear()
        if (hadSession && reason != SessionEndReason.LOGGED_OUT) {
            // trySend never suspends on a conflated channel; an uncollected earlier reason is
            // replaced by this one.
            _events.trySend(reason)
        }
    }
}
