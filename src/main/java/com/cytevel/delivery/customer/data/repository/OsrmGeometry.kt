/*
 * Holds decoded geometry as a list of numeric coordinate lists.
 */
package com.cytevel.delivery.customer.data.repository

import kotlinx.serialization.Serializable

/**
 * If "coordinates" is missing from the input, it decodes as an empty list.
 */
@Serializable
internal data class OsrmGeometry(
    val coordinates: List<List<Double>> = emptyList(),
)
