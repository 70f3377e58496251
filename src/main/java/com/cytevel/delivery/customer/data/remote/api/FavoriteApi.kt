/*
 * Retrofit interface for a customer's favorite restaurants and profile. Each call suspends and
 * returns the raw Response around an ApiEnvelope, so callers check the HTTP status before
 * unwrapping the payload.
 */
package com.cytevel.delivery.customer.data.remote.api

import com.cytevel.delivery.customer.core.network.ApiEnvelope
import com.cytevel.delivery.customer.data.remote.dto.CustomerProfileDto
import com.cytevel.delivery.customer.data.remote.dto.FavoriteToggleDto
import com.cytevel.delivery.customer.data.remote.dto.RestaurantCardDto
import com.cytevel.delivery.customer.data.remote.dto.UpdateDefaultAreaRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** Customer favorites & profile. */
interface FavoriteApi {

    @GET("customer/favorites")
    suspend fun favorites(): Response<ApiEnvelope<List<RestaurantCardDto>>>

    /**
     * Add and remove share this URL and differ only by HTTP verb; the path segment takes either an
     * id or a slug.
     */
    @POST("customer/favorites/{restaurant}")
    suspend fun add(@Path("restaurant") restaurantIdOrSlug: String): Response<ApiEnvelope<FavoriteToggleDto>>

    @DELETE("customer/favorites/{restaurant}")
    suspend fun remove(@Path("restaurant") restaurantIdOrSlug: String): Response<ApiEnvelope<FavoriteToggleDto>>

    /**
     * Sends a PUT to the profile endpoint with the new default area and gets the updated profile
     * back.
     */
    @PUT("customer/profile")
    suspend fun updateDefaultArea(
        @Body body: UpdateDefaultAreaRequestDto,
    ): Response<ApiEnvelope<CustomerProfileDto>>
}
