/*
 * Serializable coordinate pair whose fields have no defaults, so decoding fails if either key is
 * missing.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LatLngDto(
    val latitude: Double,
    val longitude: Double
)
