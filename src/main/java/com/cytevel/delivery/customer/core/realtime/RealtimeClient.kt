package com.cytevel.delivery.customer.core.realtime

import android.util.Log
import com.cytevel.delivery.customer.BuildConfig
import com.cytevel.delivery.customer.core.datastore.SessionStore
import com.cytevel.delivery.customer.core.network.ApiConfig
import com.cytevel.delivery.customer.domain.model.LatLng
import com.pusher.client.Pusher
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import com.pusher.client.util.HttpChannelAuthorizer
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Client for the Reverb (Pusher protocol) socket.
 *
 * One shared [Pusher] connection, opened lazily on the first authenticated
 * subscribe, with private channels authorized against `broadcasting/auth`
 * using the current Bearer token. Subscriptions to the same channel are
 * reference-counted, and the channel is unsubscribed when nothing is left
 * listening to it.
 *
 * Malformed or incomplete payloads are dropped.
 */
@Singleton
class RealtimeClient @Inject constructor(
    private val sessionStore: SessionStore,
    private val json: Json,
) {
    /**
     * Runs the sign-out watcher and is never cancelled, so it lasts as long as this singleton.
     */
    private val scope = CoroutineScope(SupervisorJob())

    private val authorizer = HttpChannelAuthorizer("${ApiConfig.baseUrl}broadcasting/auth")

    /** One long-lived socket; `null` until the first authenticated channel opens. */
    private var pusher: Pusher? = null

    /**
     * Reference counts per channel name. Pusher's [unsubscribe] takes no
     * listener, so without this a collector whose stream ends while another is
     * still watching the same channel would tear down the other's subscription.
     */
    private val listenerCounts = mutableMapOf<String, Int>()

    private val _connected = MutableStateFlow(false)

    /** Whether the shared socket currently has an established connection. */
    val connected: StateFlow<Boolean> = _connected.asStateFlow()

    init {
        // Disconnect the socket as soon as the user signs out.
        scope.launch {
            // Only a change of user id passes, so disconnect runs on the move to null. A null
            // first emission calls it while nothing is open.
            sessionStore.session
                .map { it?.userId }
                .distinctUntilChanged()
                .collect { userId ->
                    if (userId == null) disconnect()
                }
        }
    }

    /** Whether a Reverb endpoint is configured. */
    fun isConfigured(): Boolean = ApiConfig.reverb.isConfigured

    /**
     * Live updates for one order. Emits [OrderRealtimeEvent.Updated] on every
     * `order.updated` and [OrderRealtimeEvent.RiderMoved] for each
     * `rider.location` that carries both coordinates.
     */
    fun orderEvents(orderId: String): Flow<OrderRealtimeEvent> =
        channel(
            "private-order.$orderId",
            events = listOf(EVENT_ORDER_UPDATED, EVENT_RIDER_LOCATION),
        ).mapNotNull { (event, data) ->
            val payload = parse(data) ?: return@mapNotNull null
            when (event) {
                EVENT_ORDER_UPDATED ->
                    OrderRealtimeEvent.Updated(payload["status"]?.jsonPrimitive?.contentOrNull)

                EVENT_RIDER_LOCATION -> {
                    val lat = payload["latitude"]?.jsonPrimitive?.doubleOrNull
                    val lng = payload["longitude"]?.jsonPrimitive?.doubleOrNull
                    // A location missing either coordinate, or carrying a non-numeric one, emits
                    // nothing.
                    if (lat != null && lng != null) {
                        OrderRealtimeEvent.RiderMoved(LatLng(latitude = lat, longitude = lng))
                    } else {
                        null
                    }
                }

                else -> null
            }
        }

    /**
     * Live `notification.created` events for the given user, with the pushed
     * fields as sent.
     */
    fun userNotifications(userId: String): Flow<RealtimeNotification> =
        channel(
            "private-App.Models.User.$userId",
            events = listOf(EVENT_NOTIFICATION_CREATED),
        ).mapNotNull { (_, data) ->
            val payload = parse(data) ?: return@mapNotNull null
            RealtimeNotification(
                title = payload["title"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                body = payload["body"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                orderId = payload["order_id"]?.jsonPrimitive?.contentOrNull,
                unreadCount = payload["unread_count"]?.jsonPrimitive?.intOrNull,
            )
        }

    /**
     * Subscribes to one private [name] channel and emits its `(event, rawData)`
     * pairs. The subscription is released when the flow's collector is cancelled.
     */
    private fun channel(name: String, events: List<String>): Flow<Pair<String, String?>> {
        // Without a configured Reverb endpoint there is nothing to connect to.
        if (!isConfigured()) return emptyFlow()

        return callbackFlow {
            val client = ensureConnected() ?: run {
                // No signed-in session → no token to authorize the subscription.
                close()
                // close() must come before returning: a callbackFlow block that ends without
                // awaitClose on an open channel fails with IllegalStateException.
                return@callbackFlow
            }

            val listener = object : PrivateChannelEventListener {
                override fun onEvent(event: PusherEvent) {
                    // onEvent cannot suspend, so trySend is used and its result ignored; an event
                    // arriving after the flow closed is dropped.
                    trySend(event.eventName to event.data)
                }

                override fun onSubscriptionSucceeded(channelName: String) {
                }

                override fun onAuthenticationFailure(message: String?, e: Exception?) {
                    debugLog("auth failed for $name: $message")
                }
            }

            subscribe(client, name, events, listener)

            // Keeps the producer alive until the collector is cancelled; release then runs under
            // the same lock as subscribe.
            awaitClose {
                release(client, name, events, listener)
            }
        }
    }

    @Synchronized
    private fun subscribe(
        client: Pusher,
        name: String,
        events: List<String>,
        listener: PrivateChannelEventListener,
    ) {
        val existing = client.getPrivateChannel(name)
        if (existing != null) {
            // Already subscribed (e.g. two concurrent collectors) — just bind.
            events.forEach {
                // The new listener is bound to each event on the existing channel; the earlier
                // collector's bindings stay untouched.
                existing.bind(it, listener)
            }
        } else {
            // `subscribePrivate` takes the event names as varargs, so the list
            // must be spread.
            runCatching {
                client.subscribePrivate(
                    name,
                    listener,
                    *events.toTypedArray(),
                )
            }.onFailure { debugLog("subscribe $name failed: ${it.message}") }
        }
        // The count rises even when subscribePrivate threw, so the matching release on
        // cancellation still balances it.
        listenerCounts[name] = (listenerCounts[name] ?: 0) + 1
    }

    @Synchronized
    private fun release(
        client: Pusher,
        name: String,
        events: List<String>,
        listener: PrivateChannelEventListener,
    ) {
        // A missing count is treated as 1, so a release after disconnect() cleared the map ends in
        // unsubscribe. With two collectors on one channel the count goes 2 → 1 (unbind only) → 0
        // (unsubscribe).
        val remaining = (listenerCounts[name] ?: 1) - 1
        runCatching {
            if (remaining <= 0) {
                listenerCounts.remove(name)
                client.unsubscribe(name)
            } else {
                // Other collectors remain, so only this listener's bindings are removed and the
                // channel stays subscribed.
                listenerCounts[name] = remaining
                client.getPrivateChannel(name)?.let { channel ->
                    events.forEach {
                        channel.unbind(it, listener)
                    }
                }
            }
        }
    }

    /**
     * Returns the shared [Pusher], opening it on first call. The auth headers
     * are refreshed on every call, so a refreshed token still authorizes.
     */
    @Synchronized
    private fun ensureConnected(): Pusher? {
        // Private channels are authorized with the access token, so without
        // one there is nothing to subscribe to.
        val token = sessionStore.accessTokenBlocking() ?: return null
        authorizer.setHeaders(
            mapOf(
                "Authorization" to "Bearer $token",
                "Accept" to "application/json",
            ),
        )

        // Headers are set before this early return so that a reused socket authorizes new channels
        // with the current token, not the one it was opened with.
        pusher?.let { return it }

        val config = ApiConfig.reverb
        // The same port serves plain and TLS sockets; the scheme alone decides TLS.
        val options = ReverbPusherOptions(config.normalizedPath)
            .setHost(config.host)
            .setWsPort(config.port)
            .setWssPort(config.port)
            .setUseTLS(config.scheme.equals("https", ignoreCase = true))
            .setChannelAuthorizer(authorizer)

        val client = Pusher(config.appKey, options)
        // Stored before connect() so every later call reuses this instance, whatever state the
        // connection reaches.
        pusher = client
        client.connect(
            object : ConnectionEventListener {
                override fun onConnectionStateChange(change: ConnectionStateChange) {
                    // Any other state, including connecting or reconnecting, reports false.
                    _connected.value = change.currentState == ConnectionState.CONNECTED
                }

                override fun onError(message: String?, code: String?, e: Exception?) {
                    debugLog("connection error $code: $message")
                }
            },
            ConnectionState.ALL,
        )
        return client
    }

    /** Disconnects the socket and drops every subscription (called on sign-out). */
    @Synchronized
    fun disconnect() {
        pusher?.disconnect()
        pusher = null
        // Old collectors still release later. With no count left they unsubscribe from the client
        // they captured, not from a newly opened one.
        listenerCounts.clear()
        _connected.value = false
    }

    private fun parse(data: String?): JsonObject? {
        val raw = data ?: return null
        // Malformed JSON and valid JSON that is not an object both yield null, and the event is
        // dropped.
        return runCatching { json.parseToJsonElement(raw).jsonObject }.getOrNull()
    }

    private fun debugLog(message: String) {
        // Messages are logged only in debug builds.
        if (BuildConfig.DEBUG) Log.d(TAG, message)
    }

    private companion object {

        const val TAG = "Realtime"

        // Event names as sent over the socket.
        const val EVENT_ORDER_UPDATED = "order.updated"

        const val EVENT_RIDER_LOCATION = "rider.location"

        const val EVENT_NOTIFICATION_CREATED = "notification.created"
    }
}
