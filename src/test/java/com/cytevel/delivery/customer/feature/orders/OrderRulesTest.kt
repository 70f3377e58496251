/*
 * Tests the order view models directly, with no UI, over `LiveBackend`'s real repositories and the
 * seeded stub servers. A second class replaces the server with a MockWebServer dispatcher to check
 * paging. Results arrive asynchronously through the main looper, so every check waits with
 * `eventually` or `awaitUntil` before it asserts.
 */
package com.cytevel.delivery.customer.feature.orders

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.realtime.RealtimeClient
import com.cytevel.delivery.customer.data.repository.CartRepositoryImpl
import com.cytevel.delivery.customer.data.repository.MemoryCacheDao
import com.cytevel.delivery.customer.data.repository.OrderRepositoryImpl
import com.cytevel.delivery.customer.domain.model.LatLng
import com.cytevel.delivery.customer.domain.model.OrderStatus
import com.cytevel.delivery.customer.feature.TestBackend
import com.cytevel.delivery.customer.feature.awaitUntil
import com.cytevel.stubs.StubServers
import java.time.Clock
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.create

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderRulesTest {
    /**
     * Before each test it seeds the servers and signs in; after each test it clears the session.
     */
    @get:Rule val live = LiveBackend()

    /**
     * The order id reaches the view model the way a navigation argument would, under the key "id".
     */
    private fun detail(orderId: String) =
        OrderDetailViewModel(live.orders, live.realtime, live.routes, SavedStateHandle(mapOf("id" to orderId)))

    @Test
    fun liveEventsRefetchTheOrderAndMoveTheRiderWithItsHeading() {
        val id = live.placeOrder()
        // Moves the order to delivering before the screen opens, so tracking data exists from the
        // start.
        StubServers.advanceOrderTo(id, "delivering")
        val vm = detail(id)
        // Tracking (the rider's last point) is fetched after the order; a move before it lands would be overwritten.
        eventually { vm.uiState.value.isLive && vm.uiState.value.order?.status == OrderStatus.DELIVERING && vm.uiState.value.tracking != null }

        // rider.location moves the marker; a move due east turns the heading to 90°.
        var tick = 0
        fun moveTo(point: LatLng) = eventually {
            // It sends the move again every 25 polls, at least 0.5 s apart given the 20 ms sleep,
            // because a move sent before the subscription lands reaches nobody.
            if (tick++ % 25 == 0) StubServers.moveRider(id, point.latitude, point.longitude)
            vm.uiState.value.riderLocation == point
        }
        // This fixes the starting point. The next point keeps the latitude and raises the
        // longitude, so the move is due east.
        moveTo(LatLng(13.7400, 100.5400))
        moveTo(LatLng(13.7400, 100.5450))
        // Due east is a bearing of 90°, checked within 1°.
        assertEquals(90f, vm.uiState.value.riderBearing, 1f)

        // order.updated makes the screen fetch the order again (no poll runs while live).
        StubServers.advanceOrder(id)
        // One step from delivering gives delivered.
        eventually { vm.uiState.value.order?.status == OrderStatus.DELIVERED }
    }

    @Test
    fun cancelIsOfferedWhileTheServerAllowsItAndReportsTheOutcome() {
        val vm = detail(live.placeOrder())
        eventually { vm.uiState.value.order != null }
        // A newly placed order can be cancelled.
        assertTrue(vm.uiState.value.order!!.canCancel)

        // Collection runs on the main looper, so the list fills only while `eventually` idles the
        // looper.
        val events = vm.record(vm.events)
        // A reason of only blanks still cancels the order.
        vm.cancel("  ")
        eventually { vm.uiState.value.order?.status == OrderStatus.CANCELLED && events.isNotEmpty() }
        assertFalse(vm.uiState.value.order!!.canCancel)
        // Exactly one event, the cancelled message, and no error event.
        assertEquals(listOf(OrderDetailEvent.Message(UiText.Res(R.string.order_cancelled_message))), events)
    }

    @Test
    fun aReviewNeedsARestaurantRatingFromOneToFive() {
        // Nothing has been placed yet, so the customer's last order is the seeded delivered one.
        val delivered = StubServers.lastOrderId(LiveBackend.CUSTOMER)!!
        val vm = detail(delivered)
        eventually { vm.uiState.value.canReview }

        // Ratings of 0 and 6 are both outside 1 to 5, so neither call starts a submission.
        vm.submitReview(0, null, "")
        vm.submitReview(6, 5, "Too many stars")
        assertFalse(vm.uiState.value.isSubmittingReview)

        // A null second rating is accepted when the restaurant rating is valid.
        vm.submitReview(5, null, "Tasty")
        eventually { vm.uiState.value.review != null }
        assertEquals(5, vm.uiState.value.review!!.restaurantRating)
        // Once a review exists, the order can no longer be reviewed.
        assertFalse(vm.uiState.value.canReview)
    }

    @Test
    fun theActiveTabHoldsOpenOrdersAndHistoryTheFinishedOnes() {
        val delivered = StubServers.lastOrderId(LiveBackend.CUSTOMER)!!
        val open = live.placeOrder()
        val vm = OrdersViewModel(live.orders, live.realtime, live.sessionStore, live.auth)

        eventually { !vm.uiState.value.isLoading && vm.uiState.value.orders.isNotEmpty() }
        // The active tab, shown by default, lists only the order just placed.
        assertEquals(listOf(open), vm.uiState.value.orders.map { it.id })

        vm.selectTab(activeOnly = false)
        eventually { !vm.uiState.value.isLoading }
        // The history tab lists only the delivered order, without error.
        assertEquals(listOf(delivered), vm.uiState.value.orders.map { it.id })
        assertNull(vm.uiState.value.error)
    }
}

/** The orders list's paging, over two pages per tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrdersPagingTest {
    /**
     * A MockWebServer-backed backend, whose dispatcher is replaced below.
     */
    @get:Rule val backend = TestBackend()

    /**
     * A minimal order body with the fields the list needs.
     */
    private fun order(id: String, status: String) =
        """{"id":"$id","order_number":"$id","status":"$status","restaurant":{"id":"10","name":"Somtam Nua"}}"""

    @Test
    fun aNextPageFollowsTheTabShownAndListsEachOrderOnce() {
        // Active page 2 starts with o2 again: a new order pushed it down from page 1.
        val pages = mapOf(
            "active 1" to listOf(order("o1", "pending"), order("o2", "pending")),
            "active 2" to listOf(order("o2", "pending"), order("o3", "pending")),
            "null 1" to listOf(order("h1", "delivered")),
            "null 2" to listOf(order("h2", "delivered")),
        )
        backend.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                val page = url.queryParameter("page")
                // History requests carry no status, so the key becomes "null 1" or "null 2". Any
                // other combination gets a 404.
                val rows = pages["${url.queryParameter("status")} $page"] ?: return MockResponse().setResponseCode(404)
                // Each page reports `last_page` 2, so page 2 ends paging.
                return MockResponse().setBody(
                    """{"success":true,"data":[${rows.joinToString(",")}],"meta":{"current_page":$page,"last_page":2}}""",
                )
            }
        }
        backend.sessionStore.signIn()
        val cart = CartRepositoryImpl(backend.retrofit.create(), backend.apiCaller, MemoryCacheDao(), backend.json, Clock.systemUTC(), backend.sessionStore)
        val orders = OrderRepositoryImpl(backend.retrofit.create(), backend.apiCaller, cart, backend.json)
        val vm = OrdersViewModel(orders, RealtimeClient(backend.sessionStore, backend.json), backend.sessionStore, backend.authRepository)
        fun shown() = vm.uiState.value.orders.map { it.id }
        // The first active page loads as soon as the view model exists.
        awaitUntil { shown() == listOf("o1", "o2") }

        // The list bottom is reached while History loads its first page.
        vm.selectTab(activeOnly = false)
        // `loadMore` arrives before History's first page lands, and the result shows it added no
        // second History page.
        vm.loadMore()
        awaitUntil { !vm.uiState.value.isLoading }
        assertEquals(listOf("h1"), shown())

        vm.selectTab(activeOnly = true)
        // Returning to Active shows its first page again.
        awaitUntil { shown() == listOf("o1", "o2") }
        vm.loadMore()
        // Page 2 repeats o2, yet the list holds it once. `hasMore` turns false after page 2 of 2.
        awaitUntil { !vm.uiState.value.hasMore }
        assertEquals(listOf("o1", "o2", "o3"), shown())
    }
}
