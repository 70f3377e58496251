package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.Serializable

/** Restaurant reference; every field is optional. */
@Serializable
data class RestaurantRefDto(
    val id: String? = null,
    val slug: String? = null,
    val name: String? = null,
)
