package com.cytevel.delivery.customer.domain.model

/** A point on the map in WGS84 degrees. */
data class LatLng(
    val latitude: Double,
    val longitude: Double,
)
