package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.network.ApiEnvelope
import com.cytevel.delivery.customer.data.remote.dto.CancelOrderRequestDto
import com.cytevel.delivery.customer.data.remote.dto.OrderDto
import com.cytevel.delivery.customer.data.remote.dto.OrderReviewDto
import com.cytevel.delivery.customer.data.remote.dto.PaymentDto
import com.cytevel.delivery.customer.data.remote.dto.PlaceOrderRequestDto
import com.cytevel.delivery.customer.data.remote.dto.SubmitReviewRequestDto
import com.cytevel.delivery.customer.data.remote.dto.TrackingDto
import kotlinx.serialization.json.JsonElement
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Order placement + tracking + payment.
 */
interface OrderApi {
    /**
     * Returning Response means HTTP errors come back as values instead of throwing, so callers
     * must check isSuccessful. A null status is left out of the query string.
     */
    @GET("customer/orders")
    suspend fun orders(
        @Query("status") status: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20,
    ): Response<ApiEnvelope<List<OrderDto>>>

    @GET("customer/orders/{id}")
    suspend fun order(
        @Path("id") id: String,
    ): Response<ApiEnvelope<OrderDto>>

    @POST("customer/orders/{id}/cancel")
    suspend fun cancel(
        @Path("id") id: String,
        @Body body: CancelOrderRequestDto,
    ): Response<ApiEnvelope<OrderDto>>

    @POST("customer/orders")
    suspend fun place(
        @Body body: PlaceOrderRequestDto,
    ): Response<ApiEnvelope<OrderDto>>

    @GET("customer/orders/{id}/tracking")
    suspend fun tracking(
        @Path("id") id: String,
    ): Response<ApiEnvelope<TrackingDto>>

    @GET("customer/payments/{id}")
    suspend fun payment(
        @Path("id") id: String,
    ): Response<ApiEnvelope<PaymentDto>>

    /**
     * Pay sends no request body; the payment id in the path is the only input.
     */
    @POST("customer/payments/{id}/pay")
    suspend fun pay(
        @Path("id") id: String,
    ): Response<ApiEnvelope<PaymentDto>>

    /**
     * The payload is an untyped, nullable JsonElement, so callers decide how to read it, including
     * a null data field.
     */
    @GET("customer/orders/{id}/review")
    suspend fun review(
        @Path("id") id: String,
    ): Response<ApiEnvelope<JsonElement?>>

    @POST("customer/orders/{id}/review")
    suspend fun submitReview(
        @Path("id") id: String,
        @Body body: SubmitReviewRequestDto,
    ): Response<ApiEnvelope<OrderReviewDto>>
}
