package com.cytevel.delivery.customer.core.realtime

import com.cytevel.delivery.customer.domain.model.LatLng

/** A live change to one order, from its private channel. */
sealed interface OrderRealtimeEvent {
    /** `order.updated`; [status] is the raw status string when the payload carries one. */
    data class Updated(val status: String?) : OrderRealtimeEvent

    /** `rider.location`. */
    data class RiderMoved(val location: LatLng) : OrderRealtimeEvent
}
