/*
 * Serializable menu made of a restaurant plus its category groups.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Missing categories decode as an empty list.
 */
@Serializable
data class RestaurantMenuDto(
    val restaurant: MenuRestaurantDto,
    val categories: List<MenuCategoryGroupDto> = emptyList(),
)
