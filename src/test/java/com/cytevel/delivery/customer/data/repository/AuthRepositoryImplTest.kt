/*
 * Drives AuthRepositoryImpl against a MockWebServer. A login whose user lacks the customer role
 * must become a 403 failure. The repository must then revoke the token it just got with a logout
 * call carrying that token, and leave no session stored.
 */
package com.cytevel.delivery.customer.data.repository

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytevel.delivery.customer.core.common.AppError
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.core.network.auth.SessionManager
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

// Robolectric for android.os.Build (the device name sent with the login).
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class AuthRepositoryImplTest {

    @Test
    fun aLoginWithoutTheCustomerRoleIsRefusedAndItsTokenRevoked() = runBlocking {
        val server = MockWebServer()
        val sessions = MemorySessionStore()
        // One MemorySessionStore backs both the repository and the SessionManager, so the final
        // check sees whatever either one left.
        val repository = AuthRepositoryImpl(api(server), ApiCaller(json), sessions, SessionManager(sessions, MemoryCacheDao()))
        server.enqueue(
            jsonResponse(
                200,
                """{"success":true,"data":{"access_token":"tok_m","expires_in":3600,
                "user":{"id":"u2","name":"Merchant","roles":["merchant"]}}}""",
            ),
        )
        // This second response answers the logout that revokes the refused token.
        server.enqueue(jsonResponse(200, """{"success":true,"data":{}}"""))

        val result = repository.login("081-234-5678", "secret123")

        // The role check produces a 403 failure even though the server answered 200.
        assertEquals(AppResult.Failure(AppError.Http(403, "no_customer_context")), result)
        assertEquals("/api/v1/auth/login", server.takeRequest().path)
        val revoke = server.takeRequest()
        assertEquals("/api/v1/auth/logout", revoke.path)
        // The test client has no AuthInterceptor, so the repository set this header itself.
        assertEquals("Bearer tok_m", revoke.getHeader("Authorization"))
        assertNull(sessions.current())
    }
}
