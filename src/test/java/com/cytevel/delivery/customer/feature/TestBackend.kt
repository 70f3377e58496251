/*
 * Shared plumbing for the Robolectric tests: a JUnit rule whose mock server records each request
 * and answers from a route map filled by on(), with a Retrofit client built against it in
 * before(). Tests register routes, act, then read received; any unregistered route gets a 404 with
 * an empty JSON object. awaitUntil pumps the main looper until a condition holds, and
 * MemorySessionStore and NoCache stand in for the stored session and the payload cache.
 */
package com.cytevel.delivery.customer.feature

import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.cytevel.delivery.customer.core.database.CachedPayloadDao
import com.cytevel.delivery.customer.core.database.CachedPayloadEntity
import com.cytevel.delivery.customer.core.datastore.DataStoreAppSettingsStore
import com.cytevel.delivery.customer.core.datastore.Session
import com.cytevel.delivery.customer.core.datastore.SessionStore
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.core.network.auth.SessionManager
import com.cytevel.delivery.customer.data.repository.AuthRepositoryImpl
import com.cytevel.delivery.customer.di.NetworkModule
import java.io.File
import java.nio.file.Files
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.create

/**
 * The REST backend as a MockWebServer answering per "METHOD /path", under the app's real Json,
 * ApiCaller, Retrofit APIs and repositories. Sessions live in memory (the keystore cipher is a
 * device part) and the payload cache is a no-op.
 */
class TestBackend : ExternalResource() {
    val server = MockWebServer()
    /**
     * Concurrent because dispatch runs on the server's threads while tests write routes; a later
     * on() for the same key replaces the earlier answer, which PaymentRulesTest relies on to
     * change a poll answer mid-test.
     */
    private val routes = ConcurrentHashMap<String, MockResponse>()
    /** Every request received, as "METHOD /path". */
    val received = CopyOnWriteArrayList<String>()
    val json = NetworkModule.provideJson()
    val apiCaller = ApiCaller(json)
    val sessionStore = MemorySessionStore()
    /**
     * Session manager over the in-memory store and the no-op payload cache.
     */
    val sessionManager = SessionManager(sessionStore, NoCache)
    /**
     * Set in before(); anything touching it earlier throws UninitializedPropertyAccessException,
     * which is why the members that use it here and in the tests are lazy.
     */
    lateinit var retrofit: Retrofit
    val authRepository by lazy { AuthRepositoryImpl(retrofit.create(), apiCaller, sessionStore, sessionManager) }
    /**
     * A new temporary directory per backend instance, created only when a test first uses
     * settings, so each test gets its own preferences file.
     */
    val settingsStore by lazy {
        val dir = Files.createTempDirectory("settings").toFile()
        DataStoreAppSettingsStore(PreferenceDataStoreFactory.create { File(dir, "settings.preferences_pb") })
    }

    /**
     * The path is given without its leading slash and without a query string; the default answer
     * is 200 with success and an empty data object.
     */
    fun on(method: String, path: String, status: Int = 200, body: String = """{"success":true,"data":{}}""") {
        routes["$method /$path"] = MockResponse().setResponseCode(status).setBody(body)
    }

    override fun before() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Dropping the query string lets one route match any parameters; a request with no
                // path is keyed as "METHOD null".
                val key = "${request.method} ${request.path?.substringBefore('?')}"
                // Recorded before the lookup, so requests that end in a 404 are counted in
                // received as well.
                received += key
                return routes[key] ?: MockResponse().setResponseCode(404).setBody("{}")
            }
        }
        server.start()
        // The base URL is the server root, so every Retrofit path arrives as "/path" and matches
        // the keys written by on().
        retrofit = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .client(OkHttpClient())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
    }

    override fun after() = server.shutdown()

    companion object {
        const val USER = """{"id":"u1","name":"Somchai","email":"somchai@example.com","phone":"0812345678","roles":["customer"]}"""

        // Builds a validation failure body with error_code validation_failed and a one-message
        // list under the field; field and message are spliced in raw, so a quote in either breaks
        // the JSON.
        fun validation(field: String, message: String) =
            """{"success":false,"message":"The given data was invalid.","error_code":"validation_failed",""" +
                """"errors":{"$field":["$message"]}}"""
    }
}

/** Runs the main looper (where viewModelScope resumes) until [condition] holds, for up to 5 s. */
fun awaitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met in time" }
        // idle() runs only tasks already due and never moves the clock, so delayed work such as
        // debounces does not fire here; settle-style loops with idleFor are needed for that.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * Keeps the session in a StateFlow: session observes it, current and accessTokenBlocking read its
 * value, save and clear replace it.
 */
class MemorySessionStore : SessionStore {
    private val state = MutableStateFlow<Session?>(null)
    override val session: StateFlow<Session?> = state
    override suspend fun current(): Session? = state.value
    override suspend fun save(session: Session) { state.value = session }
    override suspend fun clear() { state.value = null }
    override fun accessTokenBlocking(): String? = state.value?.accessToken

    /**
     * Token "tok" expiring an hour from now, for user u1, the same id as USER.
     */
    fun signIn() { state.value = Session("tok", Instant.now().plusSeconds(3600), "u1") }
}

/**
 * Every read misses and every write or delete is dropped.
 */
private object NoCache : CachedPayloadDao {
    override suspend fun get(key: String): CachedPayloadEntity? = null
    override suspend fun upsert(entity: CachedPayloadEntity) = Unit
    override suspend fun delete(key: String) = Unit
    override suspend fun clear() = Unit
}
