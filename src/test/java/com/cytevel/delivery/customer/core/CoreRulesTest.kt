/*
 * Tests the shared infrastructure with real parts instead of screens: ApiCaller error mapping
 * against a MockWebServer, AuthInterceptor on a plain OkHttpClient, DataStoreSessionStore with
 * KeystoreTokenCipher over a stub keystore, and the Room payload DAO in memory. Each test builds
 * its own objects. Only the two networked tests touch the server, and each shuts it down at its
 * end.
 */
package com.cytevel.delivery.customer.core

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytevel.delivery.customer.core.common.AppError
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.database.CachedPayloadEntity
import com.cytevel.delivery.customer.core.database.CytevelDatabase
import com.cytevel.delivery.customer.core.datastore.DataStoreSessionStore
import com.cytevel.delivery.customer.core.datastore.KeystoreTokenCipher
import com.cytevel.delivery.customer.core.datastore.Session
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.core.network.AuthInterceptor
import com.cytevel.delivery.customer.data.remote.api.HealthApi
import com.cytevel.delivery.customer.data.repository.MemorySessionStore
import com.cytevel.delivery.customer.data.repository.api
import com.cytevel.delivery.customer.data.repository.json
import com.cytevel.delivery.customer.data.repository.jsonResponse
import com.cytevel.stubs.keystore.LocalKeyStoreProvider
import java.time.Instant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The rules under every networked and signed-in job: error mapping, the bearer header, the session and the cache at rest. */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class CoreRulesTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh server.
     */
    private val server = MockWebServer()
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * The token "tok-123" is the value that the header test and the at-rest test look for.
     */
    private val session = Session("tok-123", Instant.parse("2030-01-01T00:00:00Z"), "1")

    @Test
    fun apiCallerMapsErrorEnvelopesAndARefusedConnection() = runBlocking {
        // The first two calls take these in order: a 422 with a per-field errors map, then a 401
        // with only an error code.
        server.enqueue(jsonResponse(422, """{"message":"Invalid","error_code":"validation_failed","errors":{"email":["taken"]}}"""))
        server.enqueue(jsonResponse(401, """{"message":"Expired","error_code":"token_expired"}"""))
        val health = api<HealthApi>(server)
        val caller = ApiCaller(json)
        // The 422 envelope becomes AppError.Http, which carries the status and the field messages
        // taken from errors.
        val invalid = (caller.data { health.health() } as AppResult.Failure).error as AppError.Http
        assertEquals(422, invalid.status)
        assertEquals(listOf("taken"), invalid.fieldErrors["email"])
        val expired = (caller.data { health.health() } as AppResult.Failure).error as AppError.Http
        // The 401 keeps its error_code as the code.
        assertEquals(401 to "token_expired", expired.status to expired.code)
        // After shutdown the third call finds nothing listening, and ApiCaller maps that to
        // AppError.Unreachable instead of an Http error.
        server.shutdown()
        assertEquals(AppError.Unreachable, (caller.data { health.health() } as AppResult.Failure).error)
    }

    @Test
    fun authInterceptorAddsTheSessionTokenButLeavesAnExplicitHeader() {
        repeat(2) { server.enqueue(MockResponse()) }
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(MemorySessionStore(session))).build()
        // This request has no Authorization, so the interceptor adds the stored token.
        client.newCall(Request.Builder().url(server.url("/a")).build()).execute().close()
        // An Authorization header that is already set is left as it is.
        client.newCall(Request.Builder().url(server.url("/b")).header("Authorization", "Bearer other").build()).execute().close()
        // takeRequest returns requests in arrival order, so the first one is /a.
        assertEquals("Bearer tok-123", server.takeRequest().getHeader("Authorization"))
        assertEquals("Bearer other", server.takeRequest().getHeader("Authorization"))
        server.shutdown()
    }

    @Test
    fun sessionIsStoredEncryptedAndCleared() = runBlocking {
        // Installs the stub keystore provider before the cipher is created.
        LocalKeyStoreProvider.install()
        // Uses its own preferences file, separate from the app's session file.
        val dataStore = PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("session-test") }
        val store = DataStoreSessionStore(dataStore, KeystoreTokenCipher())
        store.save(session)
        assertEquals(session, store.current())
        // The plain token never appears in any stored value.
        assertTrue(dataStore.data.first().asMap().values.none { "tok-123" in it.toString() })
        store.clear()
        assertNull(store.current())
    }

    @Test
    fun cachedPayloadIsReplacedByKeyAndCleared() = runBlocking {
        // The in-memory database goes away on close.
        val db = Room.inMemoryDatabaseBuilder(context, CytevelDatabase::class.java).build()
        val dao = db.cachedPayloadDao()
        dao.upsert(CachedPayloadEntity("home:1", "old", 1))
        // The same key is upserted again, so this row replaces the first and "new" is what get
        // returns.
        dao.upsert(CachedPayloadEntity("home:1", "new", 2))
        assertEquals("new", dao.get("home:1")?.payload)
        dao.clear()
        assertNull(dao.get("home:1"))
        db.close()
    }
}
