/*
 * Maps API status strings to order states, groups the states into finished and rider stages, and
 * lists the normal progression.
 */
package com.cytevel.delivery.customer.domain.model

enum class OrderStatus(val apiValue: String) {
    PENDING("pending"),
    CONFIRMED("confirmed"),
    PREPARING("preparing"),
    READY_FOR_PICKUP("ready_for_pickup"),
    RIDER_ASSIGNED("rider_assigned"),
    PICKED_UP("picked_up"),
    DELIVERING("delivering"),
    DELIVERED("delivered"),
    CANCELLED("cancelled"),
    UNKNOWN("");

    /**
     * CANCELLED counts as finished even though the timeline leaves it out.
     */
    val isFinished: Boolean get() = this == DELIVERED || this == CANCELLED

    /**
     * True only from RIDER_ASSIGNED through DELIVERING, so DELIVERED gives false.
     */
    val hasRiderLocation: Boolean
        get() = this == RIDER_ASSIGNED || this == PICKED_UP || this == DELIVERING

    companion object {
        // Statuses in progression order; CANCELLED and UNKNOWN are not part of it.
        val timeline = listOf(
            PENDING,
            CONFIRMED,
            PREPARING,
            READY_FOR_PICKUP,
            RIDER_ASSIGNED,
            PICKED_UP,
            DELIVERING,
            DELIVERED,
        )

        /**
         * Scans the entries for a matching apiValue, so null or an unrecognised string such as
         * "returned" falls back to UNKNOWN.
         */
        fun fromApi(value: String?): OrderStatus =
            entries.firstOrNull { it.apiValue == value } ?: UNKNOWN
    }
}
