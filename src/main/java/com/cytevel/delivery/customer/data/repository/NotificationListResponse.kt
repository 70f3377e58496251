package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.network.PageMeta
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode as false, empty, null or zero.
 */
@Serializable
data class NotificationListResponse(
    val success: Boolean = false,
    val data: List<NotificationDto> = emptyList(),
    val meta: PageMeta? = null,
    @SerialName("unread_count") val unreadCount: Int = 0,
)
