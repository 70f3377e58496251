package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One option of an [OptionGroupDto]; price_adjustment is a decimal string. */
@Serializable
data class FoodOptionDto(
    val id: String,
    val name: String,
    @SerialName("price_adjustment") val priceAdjustment: String? = null,
    @SerialName("is_default") val isDefault: Boolean = false,
    @SerialName("is_available") val isAvailable: Boolean = true,
    @SerialName("sort_order") val sortOrder: Int = 0,
)
