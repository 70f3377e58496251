/*
 * Declares the Retrofit calls for the customer notification list, read markers and push
 * device-token registration. All calls are suspend functions that return a raw Response, so status
 * handling is left to the caller.
 */
package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.network.ApiEnvelope

import kotlinx.serialization.json.JsonElement

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NotificationApi {
    /**
     * Defaults ask for page 1 with 20 items, and a null unread value leaves that query parameter
     * out.
     */
    @GET("customer/notifications")
    suspend fun notifications(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20,
        @Query("unread") unread: Int? = null
    ): Response<NotificationListResponse>

    @POST("customer/notifications/{id}/read")
    suspend fun markRead(@Path("id") id: String): Response<ApiEnvelope<NotificationDto>>

    @POST("customer/notifications/read-all")
    suspend fun markAllRead(): Response<ApiEnvelope<JsonElement>>

    @POST("auth/device-tokens")
    suspend fun registerDevice(@Body body: DeviceTokenRequestDto): Response<ApiEnvelope<JsonElement>>

    @HTTP(method = "DELETE", path = "auth/device-tokens", hasBody = true)
    suspend fun unregisterDevice(@Body body: DeviceTokenDeleteDto): Response<ApiEnvelope<JsonElement>>
}
