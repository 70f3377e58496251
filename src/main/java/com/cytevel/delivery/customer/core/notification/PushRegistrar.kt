package com.cytevel.delivery.customer.core.notification

import android.content.Context
import android.os.Build
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.datastore.SessionStore
import com.cytevel.delivery.customer.core.realtime.RealtimeClient
import com.cytevel.delivery.customer.domain.repository.NotificationRepository
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlin.coroutines.resume

/**
 * Orchestrates the two notification transports whenever a session exists:
 *
 * - **Push** — keeps this install's FCM token registered with the backend.
 * - **Realtime** — keeps a per-user notification stream open, so order updates
 *   reach the customer and the bell count is updated live.
 *
 * Both are best-effort and never affect session validity.
 */
@Singleton
class PushRegistrar @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sessionStore: SessionStore,
    private val notificationRepository: NotificationRepository,
    private val realtime: RealtimeClient,
    private val notifications: OrderNotifications,
    private val visibility: AppVisibility,
) {
    /**
     * SupervisorJob keeps a failed realtime stream from cancelling the session collector and any
     * later launches.
     */
    private val scope = CoroutineScope(SupervisorJob())
    private var registeredToken: String? = null
    private var realtimeJob: Job? = null

    /** True once a Firebase app has been initialized; the token is not read before that. */
    private val firebaseReady: Boolean
        get() = FirebaseApp.getApps(context).isNotEmpty()

    /** Begin reacting to login/logout. */
    fun start() {
        notifications.createChannels()
        scope.launch {
            sessionStore.session
                .map { it?.userId }
                .distinctUntilChanged()
                .collect { userId ->
                    realtimeJob?.cancel()
                    // The previous stream is cancelled first, so after logout or a user switch no
                    // earlier user's updates are posted.
                    if (userId == null) {
                        // Only forgets the token. unregister() has nothing to send once this has
                        // run.
                        registeredToken = null
                    } else {
                        registerCurrentToken()
                        realtimeJob = scope.launch {
                            realtime.userNotifications(userId).collect { n ->
                                // Hand the live unread count to the repository.
                                n.unreadCount?.let(notificationRepository::onRealtimeUnreadCount)
                                // One tray entry per update while backgrounded.
                                if (!visibility.isForeground) {
                                    notifications.post(n.title, n.body, n.orderId)
                                }
                            }
                        }
                    }
                }
        }
    }

    /** Registers a refreshed FCM token if a session exists. */
    fun onNewToken(token: String) {
        // Tokens arriving while logged out are dropped; login fetches the current one anyway.
        scope.launch { if (sessionStore.current() != null) register(token) }
    }

    /**
     * Unregisters the current device token. Best-effort: the result is ignored
     * and the token is forgotten either way.
     */
    suspend fun unregister() {
        registeredToken?.let { notificationRepository.unregisterDevice(it) }
        registeredToken = null
    }

    private suspend fun registerCurrentToken() {
        // FirebaseMessaging.getInstance() throws without a default Firebase app.
        if (!firebaseReady) return
        val token = suspendCancellableCoroutine<String?> { cont ->
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { cont.resume(it) }
                .addOnFailureListener { cont.resume(null) }
        } ?: return
        register(token)
    }

    private suspend fun register(token: String) {
        // A token already registered is skipped. It is recorded only on success, so a failed call
        // is retried by the next login or token refresh.
        if (token == registeredToken) return
        // For example "Google  Pixel 7" stays as is; trim drops edge spaces when a field is blank,
        // and take caps it at 120 characters.
        val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}".trim().take(120)
        if (notificationRepository.registerDevice(token, deviceName) is AppResult.Success) {
            registeredToken = token
        }
    }
}
