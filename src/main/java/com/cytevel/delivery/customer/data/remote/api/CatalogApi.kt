/*
 * Declares the Retrofit endpoints for public catalog browsing and search. Listing and search calls
 * need a service_area_id, so a caller normally gets service areas first, then home, restaurants or
 * menu search for the chosen area. Single-restaurant calls take a slug or an id in the same path
 * segment. The optional query arguments default to null, which Retrofit leaves out of the URL.
 */
package com.cytevel.delivery.customer.data.remote.api

import com.cytevel.delivery.customer.core.network.ApiEnvelope
import com.cytevel.delivery.customer.data.remote.dto.FoodItemDto
import com.cytevel.delivery.customer.data.remote.dto.HomeDto
import com.cytevel.delivery.customer.data.remote.dto.PublicReviewDto
import com.cytevel.delivery.customer.data.remote.dto.RestaurantDto
import com.cytevel.delivery.customer.data.remote.dto.RestaurantMenuDto
import com.cytevel.delivery.customer.data.remote.dto.ServiceAreaDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Catalog + Search. Listings are scoped by `service_area_id`,
 * discoverable from [serviceAreas].
 */
interface CatalogApi {

    /**
     * With both coordinates null, no location filter is sent.
     */
    @GET("service-areas")
    suspend fun serviceAreas(
        @Query("near_lat") nearLat: Double? = null,
        @Query("near_lng") nearLng: Double? = null,
    ): Response<ApiEnvelope<List<ServiceAreaDto>>>

    @GET("home")
    suspend fun home(
        @Query("service_area_id") serviceAreaId: String,
    ): Response<ApiEnvelope<HomeDto>>

    /**
     * is_open is sent as an Int rather than a Boolean; lat and lng travel separately from the area
     * id. Paging starts at page 1 with 20 per page unless overridden.
     */
    @GET("restaurants")
    suspend fun restaurants(
        @Query("service_area_id") serviceAreaId: String,
        @Query("q") query: String? = null,
        @Query("is_open") isOpen: Int? = null,
        @Query("sort") sort: String? = null,
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20,
    ): Response<ApiEnvelope<List<RestaurantDto>>>

    /**
     * Either a slug or an id works here, and the value is URL-encoded as a path segment.
     */
    @GET("restaurants/{id}")
    suspend fun restaurant(
        @Path("id") slugOrId: String,
    ): Response<ApiEnvelope<RestaurantDto>>

    @GET("restaurants/{id}/menu")
    suspend fun menu(
        @Path("id") slugOrId: String,
    ): Response<ApiEnvelope<RestaurantMenuDto>>

    /**
     * Reviews are paged with the same defaults as the listings: page 1, 20 per page.
     */
    @GET("restaurants/{id}/reviews")
    suspend fun reviews(
        @Path("id") slugOrId: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20,
    ): Response<ApiEnvelope<List<PublicReviewDto>>>

    /**
     * Unlike restaurants, the query text is required here and is never omitted.
     */
    @GET("search/menus")
    suspend fun searchMenus(
        @Query("service_area_id") serviceAreaId: String,
        @Query("q") query: String,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20,
    ): Response<ApiEnvelope<List<FoodItemDto>>>
}
