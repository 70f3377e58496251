/*
 * Holds one decoded category; id and name must be present, while slug, icon_url (read into
 * iconUrl), emoji and color become null when absent.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeCategoryDto(
    val id: String,
    val slug: String? = null,
    val name: String,
    @SerialName("icon_url") val iconUrl: String? = null,
    val emoji: String? = null,
    val color: String? = null,
)
