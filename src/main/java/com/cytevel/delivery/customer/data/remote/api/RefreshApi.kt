package com.cytevel.delivery.customer.data.remote.api

import com.cytevel.delivery.customer.core.network.ApiEnvelope
import com.cytevel.delivery.customer.data.remote.dto.TokenDto
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Token rotation endpoint. The Authorization header is passed explicitly
 * via `bearer`.
 */
interface RefreshApi {
    /**
     * The argument is sent verbatim as the Authorization header; nothing is prefixed here.
     */
    @POST("auth/refresh")
    suspend fun refresh(
        @Header("Authorization") bearer: String,
    ): Response<ApiEnvelope<TokenDto>>
}
