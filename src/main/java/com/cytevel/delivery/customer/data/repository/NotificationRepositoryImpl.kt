package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.utils.DateTimeFormatting
import com.cytevel.delivery.customer.domain.model.AppNotification
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Read means readAt is set. A missing or JSON-null order_id gives null; an object or array throws.
 */
fun NotificationDto.toDomain(): AppNotification = AppNotification(
    id = id,
    event = event,
    title = title.orEmpty(),
    body = body.orEmpty(),
    orderId = data?.get("order_id")?.jsonPrimitive?.contentOrNull,
    isRead = readAt != null,
    createdAt = DateTimeFormatting.parse(createdAt),
)
