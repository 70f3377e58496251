package com.cytevel.delivery.customer.core.datastore

import kotlinx.coroutines.flow.Flow

/** Persists the one signed-in [Session]. */
interface SessionStore {
    /** The stored session, or null when signed out; emits on every change. */
    val session: Flow<Session?>

    suspend fun current(): Session?

    suspend fun save(session: Session)

    suspend fun clear()

    /** The stored access token, read on the calling thread (OkHttp threads, synchronized code). */
    fun accessTokenBlocking(): String?
}
