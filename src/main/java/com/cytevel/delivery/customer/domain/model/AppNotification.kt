/*
 * Holds one notification with its read state; event, linked order and creation time may be null.
 */
package com.cytevel.delivery.customer.domain.model

import java.time.OffsetDateTime

data class AppNotification(
    val id: String,
    val event: String?,
    val title: String,
    val body: String,
    val orderId: String?,
    val isRead: Boolean,
    val createdAt: OffsetDateTime?,
)
