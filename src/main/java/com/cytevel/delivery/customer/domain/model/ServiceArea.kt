package com.cytevel.delivery.customer.domain.model

/**
 * A serviceable area a restaurant delivers within.
 */
data class ServiceArea(
    val id: String,
    val name: String,
    val province: String?,
    val currencyCode: String,
    val distanceKm: Double?,
    val radiusKm: Double = 0.0,
) {
    /** Whether a known distance falls within this area's delivery circle. */
    val coversDistance: Boolean
        get() = radiusKm <= 0 || distanceKm == null || distanceKm <= radiusKm
}
