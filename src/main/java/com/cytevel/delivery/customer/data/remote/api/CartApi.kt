/*
 * Declares the Retrofit endpoints for the customer's server-side cart. Every call that changes the
 * cart returns the full updated CartDto. Callers can therefore replace their local cart state with
 * the response instead of fetching it again. Pricing comes from a separate quote call.
 */
package com.cytevel.delivery.customer.data.remote.api

import com.cytevel.delivery.customer.core.network.ApiEnvelope
import com.cytevel.delivery.customer.data.remote.dto.AddCartItemRequestDto
import com.cytevel.delivery.customer.data.remote.dto.ApplyCouponRequestDto
import com.cytevel.delivery.customer.data.remote.dto.CartDto
import com.cytevel.delivery.customer.data.remote.dto.CartQuoteDto
import com.cytevel.delivery.customer.data.remote.dto.SetCartAddressRequestDto
import com.cytevel.delivery.customer.data.remote.dto.UpdateCartItemRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CartApi {

    @GET("customer/cart")
    suspend fun cart(): Response<ApiEnvelope<CartDto>>

    /**
     * When replace is left null, Retrofit omits the query parameter and the server default
     * applies.
     */
    @POST("customer/cart/items")
    suspend fun addItem(
        @Body body: AddCartItemRequestDto,
        @Query("replace") replace: Boolean? = null,
    ): Response<ApiEnvelope<CartDto>>

    /**
     * The path id is a cart line id, not a menu item id.
     */
    @PATCH("customer/cart/items/{id}")
    suspend fun updateItem(
        @Path("id") itemId: String,
        @Body body: UpdateCartItemRequestDto,
    ): Response<ApiEnvelope<CartDto>>

    @DELETE("customer/cart/items/{id}")
    suspend fun removeItem(@Path("id") itemId: String): Response<ApiEnvelope<CartDto>>

    /**
     * Even clearing the cart returns a CartDto, so the caller gets the emptied cart in the same
     * shape.
     */
    @DELETE("customer/cart")
    suspend fun clear(): Response<ApiEnvelope<CartDto>>

    @POST("customer/cart/address")
    suspend fun setAddress(@Body body: SetCartAddressRequestDto): Response<ApiEnvelope<CartDto>>

    @POST("customer/cart/coupon")
    suspend fun applyCoupon(@Body body: ApplyCouponRequestDto): Response<ApiEnvelope<CartDto>>

    @DELETE("customer/cart/coupon")
    suspend fun removeCoupon(): Response<ApiEnvelope<CartDto>>

    /**
     * Returns a CartQuoteDto rather than the cart itself.
     */
    @GET("customer/cart/quote")
    suspend fun quote(): Response<ApiEnvelope<CartQuoteDto>>
}
