package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An option group of a food item; a missing selection_type reads as single.
 */
@Serializable
data class OptionGroupDto(
    val id: String,
    val name: String,
    @SerialName("selection_type") val selectionType: String = "single",
    @SerialName("is_required") val isRequired: Boolean = false,
    @SerialName("min_select") val minSelect: Int = 0,
    @SerialName("max_select") val maxSelect: Int? = null,
    @SerialName("is_active") val isActive: Boolean = true,
    @SerialName("sort_order") val sortOrder: Int = 0,
    val options: List<FoodOptionDto> = emptyList(),
)
