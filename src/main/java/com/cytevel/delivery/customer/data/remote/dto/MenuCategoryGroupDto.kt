/*
 * Pairs one menu category with its food items; a missing items field decodes to an empty list.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MenuCategoryGroupDto(
    val category: MenuCategoryRefDto,
    val items: List<FoodItemDto> = emptyList(),
)
