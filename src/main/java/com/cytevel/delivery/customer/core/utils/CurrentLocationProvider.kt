package com.cytevel.delivery.customer.core.utils

import com.cytevel.delivery.customer.domain.model.LatLng

/**
 * hasPermission() tells a missing grant apart from other null results of current().
 */
interface CurrentLocationProvider {
    /** The device's current position, or null when it can't be determined. */
    suspend fun current(): LatLng?

    fun hasPermission(): Boolean
}
