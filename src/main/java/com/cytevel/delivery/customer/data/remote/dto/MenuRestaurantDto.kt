/*
 * Restaurant details decoded from menu data via kotlinx.serialization.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and name are required; absent keys leave the restaurant not accepting orders, with a
 * zero minimum order.
 */
@Serializable
data class MenuRestaurantDto(
    val id: String,
    val slug: String? = null,
    val name: String,
    @SerialName("is_accepting_orders") val isAcceptingOrders: Boolean = false,
    @SerialName("minimum_order") val minimumOrder: Double = 0.0,
    @SerialName("preparation_time") val preparationTime: Int? = null,
)
