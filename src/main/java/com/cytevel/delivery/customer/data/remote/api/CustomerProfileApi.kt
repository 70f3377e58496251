/*
 * Declares the Retrofit read and update calls for the customer-specific profile, which is kept
 * separate from the account user.
 */
package com.cytevel.delivery.customer.data.remote.api

import com.cytevel.delivery.customer.core.network.ApiEnvelope
import com.cytevel.delivery.customer.data.remote.dto.CustomerProfileDto
import com.cytevel.delivery.customer.data.remote.dto.UpdateCustomerProfileRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface CustomerProfileApi {

    @GET("customer/profile")
    suspend fun profile(): Response<ApiEnvelope<CustomerProfileDto>>

    @PUT("customer/profile")
    suspend fun updateProfile(
        @Body body: UpdateCustomerProfileRequestDto,
    ): Response<ApiEnvelope<CustomerProfileDto>>
}
