/*
 * Carries a cart's restaurant data, decoded from snake_case JSON with kotlinx.serialization.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and name must be present; a missing is_accepting_orders decodes as false.
 */
@Serializable
data class CartRestaurantDto(
    val id: String,
    val slug: String? = null,
    val name: String,
    @SerialName("logo_url") val logoUrl: String? = null,
    @SerialName("minimum_order") val minimumOrder: Double = 0.0,
    @SerialName("is_accepting_orders") val isAcceptingOrders: Boolean = false,
    @SerialName("service_area_id") val serviceAreaId: String? = null,
)
