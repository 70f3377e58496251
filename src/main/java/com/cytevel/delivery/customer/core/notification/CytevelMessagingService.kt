package com.cytevel.delivery.customer.core.notification

import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * FCM entry point. Messages carry their content in the data keys `title`, `body` and `order_id`,
 * the same fields as the realtime `notification.created` event.
 */
@AndroidEntryPoint
class CytevelMessagingService : Hilt_CytevelMessagingService() {

    @Inject
    lateinit var registrar: PushRegistrar

    @Inject
    lateinit var notifications: OrderNotifications

    override fun onNewToken(token: String) {
        registrar.onNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        notifications.post(data["title"].orEmpty(), data["body"].orEmpty(), data["order_id"])
    }
}
