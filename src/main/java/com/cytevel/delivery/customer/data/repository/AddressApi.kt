/*
 * Declares the Retrofit suspend endpoints for the customer's saved addresses: list, create,
 * update, delete and mark one as default. Each call returns the raw Response around an
 * ApiEnvelope, so checking status and unwrapping the body is left to the caller.
 */
package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.network.ApiEnvelope
import com.cytevel.delivery.customer.data.remote.dto.AddressDto
import kotlinx.serialization.json.JsonElement
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AddressApi {

    @GET("customer/addresses")
    suspend fun addresses(): Response<ApiEnvelope<List<AddressDto>>>

    @POST("customer/addresses")
    suspend fun create(@Body body: AddressRequestDto): Response<ApiEnvelope<AddressDto>>

    @PUT("customer/addresses/{id}")
    suspend fun update(@Path("id") id: String, @Body body: AddressRequestDto): Response<ApiEnvelope<AddressDto>>

    /**
     * The payload is typed as a nullable JsonElement, so its contents are never mapped to a model.
     */
    @DELETE("customer/addresses/{id}")
    suspend fun delete(@Path("id") id: String): Response<ApiEnvelope<JsonElement?>>

    @POST("customer/addresses/{id}/default")
    suspend fun setDefault(@Path("id") id: String): Response<ApiEnvelope<AddressDto>>
}
