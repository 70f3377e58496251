/*
 * Serializable banner payload; its multi-word snake_case keys map to camelCase properties through
 * SerialName.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so decoding fails without it, while every other field falls back to
 * null.
 */
@Serializable
data class BannerDto(
    val id: String,
    val title: String? = null,
    val subtitle: String? = null,
    @SerialName("cta_label") val ctaLabel: String? = null,
    @SerialName("image_url") val imageUrl: String? = null,
    @SerialName("background_color") val backgroundColor: String? = null,
    @SerialName("link_type") val linkType: String? = null,
    @SerialName("link_value") val linkValue: String? = null,
)
