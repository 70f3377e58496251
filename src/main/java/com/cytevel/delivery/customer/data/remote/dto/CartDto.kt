/*
 * Holds a cart decoded from remote JSON by kotlinx.serialization, mapping snake_case keys to
 * camelCase properties and carrying nested restaurant, address, coupon and item objects beside
 * their id fields.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property except id has a default, so JSON without those keys still decodes: currency
 * becomes "THB", items an empty list, itemCount 0, the rest null.
 */
@Serializable
data class CartDto(
    val id: String,
    @SerialName("restaurant_id") val restaurantId: String? = null,
    val restaurant: CartRestaurantDto? = null,
    val currency: String = "THB",
    @SerialName("customer_address_id") val customerAddressId: String? = null,
    val address: AddressDto? = null,
    @SerialName("discount_id") val discountId: String? = null,
    val coupon: CouponDto? = null,
    val note: String? = null,
    val items: List<CartItemDto> = emptyList(),
    @SerialName("item_count") val itemCount: Int = 0,
    @SerialName("updated_at") val updatedAt: String? = null,
)
