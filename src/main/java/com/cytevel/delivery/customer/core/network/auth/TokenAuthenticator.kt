package com.cytevel.delivery.customer.core.network.auth

import com.cytevel.delivery.customer.core.datastore.SessionStore
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * On 401 `token_expired` (and only that code), refreshes the token and retries the request once.
 */
class TokenAuthenticator @Inject constructor(
    private val sessionStore: SessionStore,
    private val refresher: Provider<TokenRefresher>,
    private val json: Json,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        val requestToken = response.request.bearerToken() ?: return null
        // A prior response means this 401 answers the retry itself, so returning null stops the
        // loop.
        if (response.priorResponse != null) return null // already retried once — never loop
        // Another request already rotated — reuse the stored token instead of hitting refresh.
        sessionStore.accessTokenBlocking()
            ?.takeIf { it != requestToken }
            ?.let { return response.request.withBearer(it) }
        // Checked only after the rotation check, so a stale token is swapped whatever the error
        // code.
        if (response.errorCode(json) != "token_expired") return null

        // A null refresh gives up, and the 401 reaches the caller.
        val newToken = runBlocking { refresher.get().refresh(requestToken) } ?: return null
        return response.request.withBearer(newToken)
    }
}
