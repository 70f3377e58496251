package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.datastore.SessionStore
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.core.utils.DateTimeFormatting
import com.cytevel.delivery.customer.domain.model.AppNotification
import com.cytevel.delivery.customer.domain.model.Page
import com.cytevel.delivery.customer.domain.repository.NotificationRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * [NotificationRepository] over the customer notification endpoints. The unread count is the
 * server's total: read from every list response, set by realtime, refreshed on sign-in and zeroed
 * on sign-out.
 */
@Singleton
class NotificationRepositoryImpl @Inject constructor(
    private val api: NotificationApi,
    private val apiCaller: ApiCaller,
    sessionStore: SessionStore,
) : NotificationRepository {
    // App-lifetime scope for the session observer below; not cancelled.
    private val scope = CoroutineScope(SupervisorJob())

    private val _unreadCount = MutableStateFlow(0)
    override val unreadCount: StateFlow<Int> = _unreadCount.asStateFlow()

    init {
        scope.launch {
            sessionStore.session.map { it?.userId }.distinctUntilChanged().collect { userId ->
                if (userId == null) _unreadCount.value = 0 else refreshUnreadCount()
            }
        }
    }

    // One unread row is enough: the response carries the total unread_count. A failure keeps the
    // last count.
    override suspend fun refreshUnreadCount() {
        val result = apiCaller.raw { api.notifications(page = 1, perPage = 1, unread = 1) }
        if (result is AppResult.Success) _unreadCount.value = result.data.unreadCount
    }

    override suspend fun notifications(page: Int): AppResult<Page<AppNotification>> =
        when (val result = apiCaller.raw { api.notifications(page = page) }) {
            is AppResult.Success -> {
                val body = result.data
                _unreadCount.value = body.unreadCount
                // Without meta the page is taken as the one asked for, with no next page.
                AppResult.Success(
                    Page(
                        body.data.map { it.toDomain() },
                        body.meta?.currentPage ?: page,
                        body.meta?.hasNextPage ?: false,
                    ),
                )
            }
            is AppResult.Failure -> result
        }

    // The server's count is read back, so marking an already-read item changes nothing.
    override suspend fun markRead(id: String): AppResult<Unit> =
        when (val result = apiCaller.unit { api.markRead(id) }) {
            is AppResult.Success -> {
                refreshUnreadCount()
                result
            }
            is AppResult.Failure -> result
        }

    override suspend fun markAllRead(): AppResult<Unit> =
        when (val result = apiCaller.unit { api.markAllRead() }) {
            is AppResult.Success -> {
                _unreadCount.value = 0
                result
            }
            is AppResult.Failure -> result
        }

    override suspend fun registerDevice(token: String, deviceName: String): AppResult<Unit> =
        apiCaller.unit { api.registerDevice(DeviceTokenRequestDto(token, deviceName)) }

    override suspend fun unregisterDevice(token: String): AppResult<Unit> =
        apiCaller.unit { api.unregisterDevice(DeviceTokenDeleteDto(token)) }

    override fun onRealtimeUnreadCount(count: Int) {
        _unreadCount.value = count
    }
}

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
