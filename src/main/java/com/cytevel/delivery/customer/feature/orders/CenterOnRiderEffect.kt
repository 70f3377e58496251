package com.cytevel.delivery.customer.feature.orders

import com.cytevel.delivery.customer.domain.model.LatLng
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState

/**
 * Animates the map to the rider's position at a fixed zoom.
 * Best-effort: any failure is ignored.
 */
class CenterOnRiderEffect(
    private val camera: CameraPositionState,
    private val rider: LatLng,
) {
    suspend fun center() {
        runCatching {
            // Suspends until the animation ends or is interrupted; any exception thrown is
            // discarded.
            camera.animate(CameraUpdateFactory.newLatLngZoom(rider.toMaps(), CAMERA_ZOOM))
        }
    }

    private companion object {
        /**
         * Google Maps zoom level; larger values zoom closer.
         */
        const val CAMERA_ZOOM = 17f
    }
}
