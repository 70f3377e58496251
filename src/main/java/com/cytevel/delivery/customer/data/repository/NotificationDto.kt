package com.cytevel.delivery.customer.data.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Only id is required; a null read_at means unread, and data may carry order_id.
 */
@Serializable
data class NotificationDto(
    val id: String,
    val event: String? = null,
    val title: String? = null,
    val body: String? = null,
    val data: JsonObject? = null,
    @SerialName("read_at") val readAt: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
