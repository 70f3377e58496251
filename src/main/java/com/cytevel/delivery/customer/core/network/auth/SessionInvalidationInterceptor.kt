package com.cytevel.delivery.customer.core.network.auth

import com.cytevel.delivery.customer.core.datastore.SessionStore
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Detects terminal auth failures on any response and tears the session down:
 * 401 token_expired is handled by the [TokenAuthenticator] and is not treated as terminal here;
 * the codes below mean the session is gone.
 *
 * Stale-signal guard: another request may have rotated the session while this one was in flight.
 * Teardown only proceeds if the ending request's bearer token is still the stored one.
 * [SessionManager] is resolved lazily through [Provider].
 */
class SessionInvalidationInterceptor @Inject constructor(
    private val sessionStore: SessionStore,
    private val sessionManager: Provider<SessionManager>,
    private val json: Json,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Only 401 and 403 can end the session; all other codes pass through untouched.
        if (response.code != 401 && response.code != 403) return response

        // A response to an anonymous call carries no bearer token and must not end the session.
        val tokenAtRequest = response.request.bearerToken() ?: return response
        val error = response.errorCode(json)

        val reason = when {
            response.code == 401 && error == "token_revoked" -> SessionEndReason.REVOKED
            response.code == 401 && error in TERMINAL_401_CODES -> SessionEndReason.EXPIRED
            response.code == 403 && error == "account_inactive" -> SessionEndReason.ACCOUNT_INACTIVE
            else -> return response // token_expired (authenticator's business) or other 401/403
        }

        // Stale-signal guard: end only if the token this request carried is still the stored one,
        // so a newer session survives.
        if (sessionStore.accessTokenBlocking() == tokenAtRequest) {
            // Blocks the OkHttp thread until the store and cache are cleared, so the response
            // returns only after teardown.
            runBlocking { sessionManager.get().end(reason) }
        }
        return response
    }

    private companion object {
        // token_expired is intentionally excluded: it is the refresh trigger, so the authenticator
        // handles it.
        val TERMINAL_401_CODES = setOf(
            "token_invalid",
            "token_blacklisted",
            "token_refresh_failed",
            "user_not_found",
            "unauthenticated",
        )
    }
}
