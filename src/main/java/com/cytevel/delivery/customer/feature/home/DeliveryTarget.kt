/*
 * Copies the saved delivery area, label and coordinates from settings into one value.
 */
package com.cytevel.delivery.customer.feature.home

import com.cytevel.delivery.customer.core.datastore.AppSettings

/**
 * The delivery location + area the user is targeting, derived purely from
 * [AppSettings].
 */
internal data class DeliveryTarget(
    val areaId: String?,
    val areaName: String?,
    val pinned: Pair<Double, Double>?,
    val label: String?,
) {
    companion object {
        /**
         * Pinned is a (latitude, longitude) pair only when both are stored, so 1.5 and 2.0 give
         * (1.5, 2.0); a single stored coordinate gives null.
         */
        fun from(s: AppSettings) = DeliveryTarget(
            areaId = s.serviceAreaId,
            areaName = s.serviceAreaName,
            pinned = if (s.deliveryLatitude != null && s.deliveryLongitude != null) {
                s.deliveryLatitude!! to s.deliveryLongitude!!
            } else {
                null
            },
            label = s.deliveryLabel,
        )
    }
}
