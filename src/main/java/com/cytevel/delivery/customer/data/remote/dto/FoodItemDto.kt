/*
 * Holds one menu item as decoded from JSON with kotlinx.serialization, mapping snake_case keys to
 * Kotlin properties and nesting its option groups.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent from the payload and then take those values, such as
 * currency "THB" or an empty option list. Both prices stay as text and are never parsed here.
 */
@Serializable
data class FoodItemDto(
    val id: String,
    @SerialName("restaurant_id") val restaurantId: String,
    @SerialName("food_category_id") val foodCategoryId: String? = null,
    val name: String,
    val description: String? = null,
    @SerialName("image_url") val imageUrl: String? = null,
    val price: String,
    @SerialName("original_price") val originalPrice: String? = null,
    @SerialName("has_discount") val hasDiscount: Boolean = false,
    val currency: String = "THB",
    @SerialName("is_available") val isAvailable: Boolean = true,
    @SerialName("is_orderable") val isOrderable: Boolean = true,
    @SerialName("is_recommended") val isRecommended: Boolean = false,
    @SerialName("preparation_time") val preparationTime: Int? = null,
    @SerialName("option_groups") val optionGroups: List<OptionGroupDto> = emptyList()
)
