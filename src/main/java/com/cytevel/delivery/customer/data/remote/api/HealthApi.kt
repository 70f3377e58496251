/*
 * Declares one suspending GET to the health endpoint, returning the raw Response so both the HTTP
 * status and the envelope can be inspected.
 */
package com.cytevel.delivery.customer.data.remote.api

import com.cytevel.delivery.customer.core.network.ApiEnvelope
import com.cytevel.delivery.customer.data.remote.dto.HealthDto
import retrofit2.Response
import retrofit2.http.GET

/** Connectivity probe. */
interface HealthApi {
    @GET("health")
    suspend fun health(): Response<ApiEnvelope<HealthDto>>
}
