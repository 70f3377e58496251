package com.cytevel.delivery.customer.domain.repository

import com.cytevel.delivery.customer.domain.model.LatLng

/**
 * Plain nullable list, not AppResult, so callers get no error detail when a route is unavailable.
 */
interface RouteRepository {
    /** Road-following polyline from origin to destination, or null if unavailable. */
    suspend fun drivingRoute(from: LatLng, to: LatLng): List<LatLng>?
}
