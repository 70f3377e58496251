/*
 * Describes a menu category reference decoded with kotlinx.serialization.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any absent key decodes to null, and an absent sort_order decodes to 0.
 */
@Serializable
data class MenuCategoryRefDto(
    val id: String? = null,
    val name: String? = null,
    val slug: String? = null,
    @SerialName("sort_order") val sortOrder: Int = 0,
)
