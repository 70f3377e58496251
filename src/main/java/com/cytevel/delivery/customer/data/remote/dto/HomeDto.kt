/*
 * Defines a serializable payload that bundles a service area with banner, category, restaurant and
 * menu lists, mapping snake_case JSON keys to Kotlin property names.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a response missing any key decodes to null or an empty list
 * instead of failing.
 */
@Serializable
data class HomeDto(
    @SerialName("service_area")
    val serviceArea: HomeAreaDto? = null,
    val banners: List<BannerDto> = emptyList(),
    val categories: List<HomeCategoryDto> = emptyList(),
    @SerialName("featured_restaurants")
    val featuredRestaurants: List<RestaurantCardDto> = emptyList(),
    @SerialName("popular_menus")
    val popularMenus: List<PopularMenuDto> = emptyList()
)
