/*
 * Decodes a public review from JSON using kotlinx.serialization, and id is the only field that
 * must be present.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys take the defaults, so rating becomes 0 and the text fields become null; the JSON
 * keys merchant_reply and created_at map to the camelCase properties.
 */
@Serializable
data class PublicReviewDto(
    val id: String,
    val rating: Int = 0,
    val comment: String? = null,
    @SerialName("merchant_reply") val merchantReply: String? = null,
    val reviewer: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
