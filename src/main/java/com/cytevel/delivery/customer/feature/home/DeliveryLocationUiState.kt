package com.cytevel.delivery.customer.feature.home

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.LatLng
import com.cytevel.delivery.customer.domain.model.ServiceArea

/** A point picked on the map plus what it resolved to. */
data class DeliveryLocationUiState(
    /** Map center to start from. */
    val initial: LatLng? = null,
    val isReady: Boolean = false,
    /** The point to save. */
    val location: LatLng? = null,
    /** Street label for [location]; null when not resolved. */
    val label: String? = null,
    val isResolving: Boolean = false,
    /** Resolving the current GPS position onto the map. */
    val isLocating: Boolean = false,
    /** The zone containing [location]. */
    val area: ServiceArea? = null,
    /** [location] isn't covered by any active area. */
    val outsideArea: Boolean = false,
    val error: UiText? = null,
) {
    /**
     * Confirming needs a point and its area. A point outside every active area has no area, and
     * confirming waits while resolving is still running.
     */
    val canConfirm: Boolean get() = location != null && area != null && !isResolving
}
