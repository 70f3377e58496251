package com.cytevel.delivery.customer.feature.orders

import com.cytevel.delivery.customer.domain.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.android.gms.maps.model.LatLng as GoogleLatLng

/**
 * Fits the planned route and the rider into view, animating the camera.
 * Best-effort: any failure is ignored.
 */
class FitRouteEffect(
    private val points: List<GoogleLatLng>,
    private val rider: LatLng,
    private val camera: CameraPositionState,
) {
    /**
     * Any exception from fitAll is swallowed, so a failed fit never reaches the caller.
     */
    suspend fun fit() {
        runCatching { fitAll(points, rider, camera, animate = true) }
    }
}
