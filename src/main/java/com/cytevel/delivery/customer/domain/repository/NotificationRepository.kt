/*
 * Contract for in-app notifications and push device registration. unreadCount can be reloaded
 * through the suspend refreshUnreadCount. The notification list is paged, and devices are
 * registered and unregistered by token.
 */
package com.cytevel.delivery.customer.domain.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.domain.model.AppNotification
import com.cytevel.delivery.customer.domain.model.Page
import kotlinx.coroutines.flow.StateFlow

interface NotificationRepository {
    /** Live unread count, also updated through [onRealtimeUnreadCount]. */
    val unreadCount: StateFlow<Int>
    suspend fun refreshUnreadCount()
    suspend fun notifications(page: Int): AppResult<Page<AppNotification>>
    suspend fun markRead(id: String): AppResult<Unit>
    suspend fun markAllRead(): AppResult<Unit>
    suspend fun registerDevice(token: String, deviceName: String): AppResult<Unit>
    suspend fun unregisterDevice(token: String): AppResult<Unit>
    /**
     * A plain function that can be called without a coroutine, unlike every other function here.
     */
    fun onRealtimeUnreadCount(count: Int)
}
