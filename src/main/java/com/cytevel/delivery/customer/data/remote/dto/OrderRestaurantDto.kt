package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The restaurant of an order; every field is optional. */
@Serializable
data class OrderRestaurantDto(
    val id: String? = null,
    val slug: String? = null,
    val name: String? = null,
    val phone: String? = null,
    @SerialName("logo_url") val logoUrl: String? = null,
)
