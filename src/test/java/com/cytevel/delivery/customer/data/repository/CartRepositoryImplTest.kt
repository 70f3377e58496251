/*
 * Checks CartRepositoryImpl against a MockWebServer with in-memory cache and session fakes. A 409
 * cart_restaurant_conflict becomes a DifferentRestaurant answer that leaves the cart empty until a
 * second add with replaceExisting sends replace=true. A change of session drops the cached cart,
 * so the next user never sees the previous one's. The second test relies on the repository
 * reacting to the session flow by itself, so it polls cart.value instead of calling a load method.
 */
package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.datastore.Session
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.domain.repository.AddToCartResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CartRepositoryImplTest {

    @Test
    fun aCartRestaurantConflictAsksToReplaceAndTheConfirmSendsReplace() = runBlocking {
        val server = MockWebServer()
        // With no session, the first request the server sees is the add below.
        val repository = CartRepositoryImpl(api(server), ApiCaller(json), MemoryCacheDao(), json, clock, MemorySessionStore())
        server.enqueue(jsonResponse(409, """{"success":false,"error_code":"cart_restaurant_conflict"}"""))
        server.enqueue(
            jsonResponse(
                200,
                """{"success":true,"data":{"id":"cart_u1","restaurant_id":"11","item_count":1,
                "items":[{"id":"ci1","food_item_id":"f9","quantity":1,"unit_price":"50.00"}]}}""",
            ),
        )

        val asked = repository.add("f9", 1, emptyList(), null)
        assertEquals(AppResult.Success(AddToCartResult.DifferentRestaurant), asked)
        assertNull(repository.cart.value)
        // The first attempt carries no replace parameter.
        assertNull(server.takeRequest().requestUrl!!.queryParameter("replace"))

        val added = (repository.add("f9", 1, emptyList(), null, replaceExisting = true) as AppResult.Success).data
        val confirm = server.takeRequest()
        assertEquals("/api/v1/customer/cart/items?replace=true", confirm.path)
        // The empty option list and the null note leave no keys in the body.
        assertEquals("""{"food_item_id":"f9","quantity":1}""", confirm.body.readUtf8())
        assertTrue(added is AddToCartResult.Added)
        // The cart state now holds the cart from the 200 reply.
        assertEquals(1, repository.cart.value!!.itemCount)
    }

    @Test
    fun theNextCustomerToSignInIsNotShownTheCachedCartOfTheLast() = runBlocking {
        val server = MockWebServer()
        val sessions = MemorySessionStore(Session("a", clock.instant().plusSeconds(3600), "u1"))
        val repository = CartRepositoryImpl(api(server), ApiCaller(json), MemoryCacheDao(), json, clock, sessions)
        server.enqueue(
            jsonResponse(
                200,
                """{"success":true,"data":{"id":"cart_u1","restaurant_id":"11","item_count":1,
                "items":[{"id":"ci1","food_item_id":"f9","quantity":1,"unit_price":"50.00"}]}}""",
            ),
        )
        // The stored session makes the repository fetch the cart on its own; this loop waits until
        // that cart lands.
        while (repository.cart.value == null) delay(10)

        // The first session ends (as the start drops an expired one); another customer signs in
        // while the server can't be reached.
        sessions.clear()
        // Clearing the session empties the cart state.
        while (repository.cart.value != null) delay(10)
        server.enqueue(jsonResponse(503, "{}"))
        sessions.save(Session("b", clock.instant().plusSeconds(3600), "u2"))
        // The first take returns the earlier fetch made for u1, which was never taken; the second
        // waits for the fetch made for u2, which gets the 503.
        server.takeRequest()
        server.takeRequest()
        // The failed fetch leaves the cart null instead of showing u1's cached cart.
        assertNull(repository.cart.value)
    }
}
