package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A popular menu item on home; id, name and price are required. */
@Serializable
data class PopularMenuDto(
    val id: String,
    val name: String,
    @SerialName("image_url") val imageUrl: String? = null,
    val price: String,
    @SerialName("original_price") val originalPrice: String? = null,
    @SerialName("currency_code") val currencyCode: String = "THB",
    val restaurant: RestaurantRefDto? = null,
)
