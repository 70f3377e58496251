package com.cytevel.delivery.customer.feature.orders

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.LatLng
import com.cytevel.delivery.customer.domain.model.Order
import com.cytevel.delivery.customer.domain.model.OrderReview
import com.cytevel.delivery.customer.domain.model.OrderStatus
import com.cytevel.delivery.customer.domain.model.OrderTracking
import java.time.OffsetDateTime

/**
 * Starts with isLoading true, so the first frame shows loading before any order arrives. canReview
 * also needs reviewLoaded, so the form stays hidden until the existing-review check finishes, even
 * when review is null. With order null, both canReview and showTrackingMap are false.
 */
data class OrderDetailUiState(
    val isLoading: Boolean = true,
    val order: Order? = null,
    val tracking: OrderTracking? = null,
    /** Latest known rider location. */
    val riderLocation: LatLng? = null,
    /** When [riderLocation] was reported. */
    val riderLocationAt: OffsetDateTime? = null,
    /** The planned route for the rider. */
    val plannedRoute: List<LatLng> = emptyList(),
    /** The direction the rider faces, in degrees. */
    val riderBearing: Float = 0f,
    val error: UiText? = null,
    val isRefreshing: Boolean = false,
    /** True while live updates are active. */
    val isLive: Boolean = false,
    val isCancelling: Boolean = false,
    /** The customer's review of this delivery (null = not reviewed yet). */
    val review: OrderReview? = null,
    /** True once we've checked for an existing review. */
    val reviewLoaded: Boolean = false,
    val isSubmittingReview: Boolean = false,
) {
    /** A delivered order with no review yet — show the review form. */
    val canReview: Boolean get() = order?.status == OrderStatus.DELIVERED && reviewLoaded && review == null

    /** Track the rider on a map only while the order is being delivered. */
    val showTrackingMap: Boolean get() = order?.status == OrderStatus.DELIVERING
}
