/*
 * Places an order through OrderRepositoryImpl, with a real CartRepositoryImpl sharing one
 * MockWebServer. Checks the checkout body, that a cart fetch follows the checkout, and how the
 * reply maps to the domain order.
 */
package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.domain.model.CheckoutRequest
import com.cytevel.delivery.customer.domain.model.OrderStatus
import com.cytevel.delivery.customer.domain.model.PaymentMethod
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class OrderRepositoryImplTest {

    @Test
    fun placingAnOrderSendsTheCheckoutAndThenRefreshesTheCart() = runBlocking {
        val server = MockWebServer()
        val cart = CartRepositoryImpl(api(server), ApiCaller(json), MemoryCacheDao(), json, clock, MemorySessionStore())
        val repository = OrderRepositoryImpl(api(server), ApiCaller(json), cart, json)
        server.enqueue(
            jsonResponse(
                201,
                """{"success":true,"data":{"id":"o1","order_number":"A1001","status":"pending",
                "payment_method":"promptpay","restaurant":{"id":"10","slug":"somtam-nua","name":"Somtam Nua"},
                "pricing":{"grand_total":"142.00"},"payment":{"id":"p1","method":"promptpay","status":"pending","amount":"142.00"}}}""",
            ),
        )
        // Answers the cart refresh that follows the order with an empty cart.
        server.enqueue(jsonResponse(200, """{"success":true,"data":{"id":"cart_u1","items":[],"item_count":0}}"""))

        // The note has spaces around it and the last argument is null; the body check below
        // depends on both.
        val order = (repository.place(CheckoutRequest(PaymentMethod.PROMPTPAY, "a1", " Ring the bell ", null)) as AppResult.Success).data

        val placed = server.takeRequest()
        assertEquals("POST /api/v1/customer/orders", "${placed.method} ${placed.path}")
        // The note arrives trimmed, and the null last argument adds no key.
        assertEquals(
            """{"payment_method":"promptpay","customer_address_id":"a1","customer_note":"Ring the bell"}""",
            placed.body.readUtf8(),
        )
        assertEquals("GET /api/v1/customer/cart", server.takeRequest().let { "${it.method} ${it.path}" })
        assertEquals(OrderStatus.PENDING, order.status)
        // restaurantKey takes the restaurant's slug.
        assertEquals("somtam-nua", order.restaurantKey)
        // awaitsPrepayment holds for this promptpay order whose payment is still pending.
        assertTrue(order.awaitsPrepayment)
        // The refresh replaced the cart state with the empty cart.
        assertTrue(cart.cart.value!!.isEmpty)
    }
}
