// Stands in for the Reverb realtime server (Pusher protocol over WebSocket, at REVERB_HOST:REVERB_PORT).
// Speaks the part of the protocol the app's pusher-java-client uses: pusher:connection_established with
// a socket id, pusher:subscribe to private channels whose "key:signature" (HMAC-SHA256 of
// "socket_id:channel" with the app secret, as signed by broadcasting/auth) is checked,
// pusher:unsubscribe, pusher:ping/pong, and the events the REST replacement broadcasts
// (order.updated, rider.location, notification.created). The WebSocket side is Java-WebSocket's server.
package com.cytevel.stubs.server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** The app secret shared by broadcasting/auth (which signs) and the socket (which checks). */
object PusherSign {
    const val APP_SECRET = "cytevel-local-secret"

    fun sign(socketId: String, channel: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(APP_SECRET.toByteArray(), "HmacSHA256"))
        return mac.doFinal("$socketId:$channel".toByteArray()).joinToString("") { "%02x".format(it) }
    }
}

class RealtimeStub(address: InetSocketAddress, private val appKey: String) : WebSocketServer(address) {
    private class Client(val socketId: String) {
        val channels: MutableSet<String> = ConcurrentHashMap.newKeySet()
    }

    private val random = SecureRandom()
    private val started = CountDownLatch(1)
    @Volatile private var startError: Exception? = null

    init {
        isReuseAddr = true
    }

    /** Starts the server thread and returns once the port is bound. */
    fun startAndWait() {
        start()
        check(started.await(10, TimeUnit.SECONDS)) { "realtime stub did not start" }
        startError?.let { throw it }
    }

    override fun onStart() = started.countDown()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        // pusher-java connects to /app/{key}; the app's ReverbPusherOptions may put REVERB_PATH in front.
        if (!handshake.resourceDescriptor.substringBefore('?').endsWith("/app/$appKey")) {
            send(conn, "pusher:error", obj("code" to 4001, "message" to "App key not in this app"))
            conn.close(4001, "Unknown app key")
            return
        }
        val id = "${random.nextInt(1_000_000_000)}.${random.nextInt(1_000_000_000)}"
        conn.setAttachment(Client(id))
        send(conn, "pusher:connection_established", obj("socket_id" to id, "activity_timeout" to 30))
    }

    override fun onMessage(conn: WebSocket, message: String) {
        val client = conn.getAttachment<Client>() ?: return
        val msg = runCatching { Json.parseToJsonElement(message).jsonObject }.getOrNull() ?: return
        // Clients send data as an object; a JSON string holding an object is accepted too.
        val data = msg["data"].let { d ->
            if (d is JsonPrimitive && d.isString) runCatching { Json.parseToJsonElement(d.content).jsonObject }.getOrNull() else d as? JsonObject
        } ?: JsonObject(emptyMap())
        val channel = data["channel"]?.jsonPrimitive?.contentOrNull
        when (msg["event"]?.jsonPrimitive?.contentOrNull) {
            "pusher:ping" -> send(conn, "pusher:pong", obj())
            "pusher:subscribe" -> if (channel != null) subscribe(conn, client, channel, data["auth"]?.jsonPrimitive?.contentOrNull)
            "pusher:unsubscribe" -> if (channel != null) client.channels.remove(channel)
        }
    }

    private fun subscribe(conn: WebSocket, client: Client, channel: String, auth: String?) {
        if ((channel.startsWith("private-") || channel.startsWith("presence-")) &&
            auth != "$appKey:${PusherSign.sign(client.socketId, channel)}"
        ) {
            send(conn, "pusher:subscription_error", obj("type" to "AuthError", "error" to "Invalid signature", "status" to 401), channel)
            return
        }
        client.channels += channel
        send(conn, "pusher_internal:subscription_succeeded", obj(), channel)
    }

    private fun subscribers(channel: String) = connections.filter { it.getAttachment<Client>()?.channels?.contains(channel) == true }

    fun hasSubscriber(channel: String) = subscribers(channel).isNotEmpty()

    /** Sends [event] to every socket subscribed to [channel]; data goes as a JSON string, as Pusher does. */
    fun broadcast(channel: String, event: String, data: JsonObject) {
        subscribers(channel).forEach { send(it, event, data, channel) }
    }

    private fun send(conn: WebSocket, event: String, data: JsonObject, channel: String? = null) {
        val frame = if (channel == null) obj("event" to event, "data" to data.toString())
        else obj("event" to event, "channel" to channel, "data" to data.toString())
        if (conn.isOpen) runCatching { conn.send(frame.toString()) }
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) = Unit

    override fun onError(conn: WebSocket?, ex: Exception) {
        if (conn == null) {
            startError = ex
            started.countDown()
        }
    }
}
