package com.cytevel.delivery.customer.feature.orders

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.LatLng
import com.cytevel.delivery.customer.domain.model.OrderStatus
import com.cytevel.stubs.StubServers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderRulesTest {
    @get:Rule val live = LiveBackend()

    private fun detail(orderId: String) =
        OrderDetailViewModel(live.orders, live.realtime, live.routes, SavedStateHandle(mapOf("id" to orderId)))

    @Test
    fun liveEventsRefetchTheOrderAndMoveTheRiderWithItsHeading() {
        val id = live.placeOrder()
        StubServers.advanceOrderTo(id, "delivering")
        val vm = detail(id)
        // Tracking (the rider's last point) is fetched after the order; a move before it lands would be overwritten.
        eventually { vm.uiState.value.isLive && vm.uiState.value.order?.status == OrderStatus.DELIVERING && vm.uiState.value.tracking != null }

        // rider.location moves the marker; a move due east turns the heading to 90°.
        var tick = 0
        fun moveTo(point: LatLng) = eventually {
            if (tick++ % 25 == 0) StubServers.moveRider(id, point.latitude, point.longitude)
            vm.uiState.value.riderLocation == point
        }
        moveTo(LatLng(13.7400, 100.5400))
        moveTo(LatLng(13.7400, 100.5450))
        assertEquals(90f, vm.uiState.value.riderBearing, 1f)

        // order.updated makes the screen fetch the order again (no poll runs while live).
        StubServers.advanceOrder(id)
        eventually { vm.uiState.value.order?.status == OrderStatus.DELIVERED }
    }

    @Test
    fun cancelIsOfferedWhileTheServerAllowsItAndReportsTheOutcome() {
        val vm = detail(live.placeOrder())
        eventually { vm.uiState.value.order != null }
        assertTrue(vm.uiState.value.order!!.canCancel)

        val events = vm.record(vm.events)
        vm.cancel("  ")
        eventually { vm.uiState.value.order?.status == OrderStatus.CANCELLED && events.isNotEmpty() }
        assertFalse(vm.uiState.value.order!!.canCancel)
        assertEquals(listOf(OrderDetailEvent.Message(UiText.Res(R.string.order_cancelled_message))), events)
    }

    @Test
    fun aReviewNeedsARestaurantRatingFromOneToFive() {
        val delivered = StubServers.lastOrderId(LiveBackend.CUSTOMER)!!
        val vm = detail(delivered)
        eventually { vm.uiState.value.canReview }

        vm.submitReview(0, null, "")
        vm.submitReview(6, 5, "Too many stars")
        assertFalse(vm.uiState.value.isSubmittingReview)

        vm.submitReview(5, null, "Tasty")
        eventually { vm.uiState.value.review != null }
        assertEquals(5, vm.uiState.value.review!!.restaurantRating)
        assertFalse(vm.uiState.value.canReview)
    }

    @Test
    fun theActiveTabHoldsOpenOrdersAndHistoryTheFinishedOnes() {
        val delivered = StubServers.lastOrderId(LiveBackend.CUSTOMER)!!
        val open = live.placeOrder()
        val vm = OrdersViewModel(live.orders, live.realtime, live.sessionStore, live.auth)

        eventually { !vm.uiState.value.isLoading && vm.uiState.value.orders.isNotEmpty() }
        assertEquals(listOf(open), vm.uiState.value.orders.map { it.id })

        vm.selectTab(activeOnly = false)
        eventually { !vm.uiState.value.isLoading }
        assertEquals(listOf(delivered), vm.uiState.value.orders.map { it.id })
        assertNull(vm.uiState.value.error)
    }
}
