/*
 * Shared fixtures for the repository tests: Retrofit pointed at a MockWebServer with the app's
 * Json, a fixed clock, a response helper, and an in-memory SessionStore and CachedPayloadDao that
 * keep state in plain fields, so tests can read it directly.
 */
package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.database.CachedPayloadDao
import com.cytevel.delivery.customer.core.database.CachedPayloadEntity
import com.cytevel.delivery.customer.core.datastore.Session
import com.cytevel.delivery.customer.core.datastore.SessionStore
import com.cytevel.delivery.customer.di.NetworkModule
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.create

/** The app's Json, and Retrofit built as NetworkModule builds it, aimed at [server]. */
val json = NetworkModule.provideJson()

/**
 * Uses a bare OkHttpClient with no interceptors, so any Authorization header a test sees was set
 * by the code under test; the base path ends in a slash so relative endpoints resolve beneath it.
 */
inline fun <reified T> api(server: MockWebServer): T = Retrofit.Builder()
    .baseUrl(server.url("/api/v1/"))
    .client(OkHttpClient())
    .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
    .build()
    .create()

/**
 * A fixed instant in UTC, so anything timed by it gives the same result on every run.
 */
val clock: Clock = Clock.fixed(Instant.parse("2026-05-12T09:00:00Z"), ZoneOffset.UTC)

fun jsonResponse(code: Int, body: String) = MockResponse().setResponseCode(code).setBody(body)

/** The session table in memory. */
class MemorySessionStore(initial: Session? = null) : SessionStore {
    // A MutableStateFlow, so collectors of session see each save and clear.
    override val session = MutableStateFlow(initial)
    override suspend fun current() = session.value
    override suspend fun save(session: Session) { this.session.value = session }
    override suspend fun clear() { session.value = null }
    // Reads the current value without suspending.
    override fun accessTokenBlocking() = session.value?.accessToken
}

/** The payload cache table in memory. */
class MemoryCacheDao : CachedPayloadDao {
    /**
     * Public so a test can inspect what was cached.
     */
    val rows = mutableMapOf<String, CachedPayloadEntity>()
    override suspend fun get(key: String) = rows[key]
    /**
     * Rows are keyed by cacheKey, so a second upsert for the same key replaces the first.
     */
    override suspend fun upsert(entity: CachedPayloadEntity) { rows[entity.cacheKey] = entity }
    override suspend fun delete(key: String) { rows.remove(key) }
    override suspend fun clear() = rows.clear()
}
