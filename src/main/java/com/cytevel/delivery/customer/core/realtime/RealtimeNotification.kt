package com.cytevel.delivery.customer.core.realtime

/** A `notification.created` event on the user's channel, with the fields as pushed. */
data class RealtimeNotification(
    val title: String,
    val body: String,
    val orderId: String?,
    /** The user's unread count after this notification, when the server sends it. */
    val unreadCount: Int?,
)
