package com.cytevel.delivery.customer.core.network.auth

import com.cytevel.delivery.customer.core.common.AppError
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.datastore.SessionStore
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.data.mapper.toSession
import com.cytevel.delivery.customer.data.remote.api.RefreshApi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Trades an expired access token for a new one through `auth/refresh`. Refreshes run one at a
 * time: a caller that waited while another rotated the token gets the stored one without a second
 * call. A refresh the server rejects (401) ends the session as EXPIRED.
 */
@Singleton
class TokenRefresher @Inject constructor(
    private val sessionStore: SessionStore,
    private val sessionManager: SessionManager,
    private val api: RefreshApi,
    private val apiCaller: ApiCaller,
) {
    private val mutex = Mutex()

    /** The new access token, or null when there is no session or the refresh failed. */
    suspend fun refresh(expiredToken: String): String? = mutex.withLock {
        val stored = sessionStore.current() ?: return@withLock null
        if (stored.accessToken != expiredToken) return@withLock stored.accessToken

        when (val result = apiCaller.data { api.refresh("Bearer $expiredToken") }) {
            is AppResult.Success -> {
                val session = result.data.toSession()
                sessionManager.update(session)
                session.accessToken
            }

            is AppResult.Failure -> {
                val error = result.error
                if (error is AppError.Http && error.status == 401) sessionManager.end(SessionEndReason.EXPIRED)
                null
            }
        }
    }
}
