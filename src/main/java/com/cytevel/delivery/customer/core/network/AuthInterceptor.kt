package com.cytevel.delivery.customer.core.network

import com.cytevel.delivery.customer.core.datastore.SessionStore
import com.cytevel.delivery.customer.core.network.auth.withBearer
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored access token as `Authorization: Bearer …` whenever a session is stored. A
 * request that already carries an Authorization header (e.g. logoutWithToken) is left as it is.
 */
class AuthInterceptor @Inject constructor(
    private val sessionStore: SessionStore,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Authorization") != null) return chain.proceed(request)
        val token = sessionStore.accessTokenBlocking() ?: return chain.proceed(request)
        return chain.proceed(request.withBearer(token))
    }
}
