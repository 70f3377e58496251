/*
 * Suspend contract for placing an order from a CheckoutRequest and then following it through paged
 * lists, tracking, reviews, payment and cancellation. Several calls return nullable values inside
 * AppResult, so a success can still carry null.
 */
package com.cytevel.delivery.customer.domain.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.domain.model.CheckoutRequest
import com.cytevel.delivery.customer.domain.model.Order
import com.cytevel.delivery.customer.domain.model.OrderReview
import com.cytevel.delivery.customer.domain.model.OrderTracking
import com.cytevel.delivery.customer.domain.model.Page
import com.cytevel.delivery.customer.domain.model.Payment

interface OrderRepository {
    suspend fun place(request: CheckoutRequest): AppResult<Order>
    suspend fun orders(activeOnly: Boolean, page: Int): AppResult<Page<Order>>
    suspend fun order(id: String): AppResult<Order>
    suspend fun tracking(id: String): AppResult<OrderTracking?>
    suspend fun review(id: String): AppResult<OrderReview?>
    /**
     * restaurantRating is required, while riderRating and comment are nullable. The result may be
     * null even on success.
     */
    suspend fun submitReview(
        id: String,
        restaurantRating: Int,
        riderRating: Int?,
        comment: String?,
    ): AppResult<OrderReview?>
    suspend fun startPayment(id: String): AppResult<Payment?>
    suspend fun payment(id: String): AppResult<Payment?>
    suspend fun cancel(id: String, reason: String?): AppResult<Order?>
}
