// Stands in for the hosts the app talks to, as one local set: starts the REST backend replacement,
// the Reverb (Pusher protocol) replacement and the OSRM route stand-in on the localhost ports
// BuildConfig names, and carries the operator side the app has no screens for (move an order along,
// move its rider, mark a payment paid, expire or revoke tokens...). Tests call these methods directly;
// main() starts the servers and reads the same operations from the console.
package com.cytevel.stubs

import com.cytevel.delivery.customer.BuildConfig
import com.cytevel.stubs.server.Backend
import com.cytevel.stubs.server.OsrmStub
import com.cytevel.stubs.server.RealtimeStub
import com.cytevel.stubs.server.RestStub
import com.cytevel.stubs.server.advance
import com.cytevel.stubs.server.advanceTo
import com.cytevel.stubs.server.markPaid
import com.cytevel.stubs.server.moveRider
import com.cytevel.stubs.server.orderOf
import java.io.File
import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.time.Instant
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object StubServers {
    /** The seed file, relative to the project root (the working directory of tests and the start command). */
    val seedFile: String = System.getProperty("cytevel.stubs.seed") ?: "stubs/seed.json"

    /** The in-memory backend; it outlives stop()/start(), so a restart keeps the data. */
    val backend: Backend by lazy { Backend(File(seedFile).path) }

    private var rest: RestStub? = null
    private var realtime: RealtimeStub? = null
    private var osrm: OsrmStub? = null
    private var executor: ExecutorService? = null

    val isRunning: Boolean @Synchronized get() = rest != null

    private fun address(host: String, port: Int) = InetSocketAddress(InetAddress.getByName(host), port)

    /** Starts the three servers if they are not running (idempotent); returns this for chaining. */
    @Synchronized
    fun start(): StubServers {
        if (rest != null) return this
        val api = URI(BuildConfig.API_BASE_URL)
        val route = URI(BuildConfig.OSRM_BASE_URL)
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-http").apply { isDaemon = true } }
        try {
            val ws = RealtimeStub(address(BuildConfig.REVERB_HOST, BuildConfig.REVERB_PORT), BuildConfig.REVERB_APP_KEY)
            ws.startAndWait()
            realtime = ws
            backend.broadcaster = { channel, event, data -> ws.broadcast(channel, event, data) }
            rest = RestStub(backend, address(api.host, api.port), api.path, pool).also { it.start() }
            osrm = OsrmStub(address(route.host, route.port), pool).also { it.start() }
            executor = pool
        } catch (e: Exception) {
            executor = pool
            stop()
            throw e
        }
        return this
    }

    /** Stops the servers (the app then meets refused connections); the data stays for the next start(). */
    @Synchronized
    fun stop() {
        rest?.stop(); rest = null
        osrm?.stop(); osrm = null
        realtime?.stop(1000); realtime = null
        backend.broadcaster = { _, _, _ -> }
        executor?.shutdownNow(); executor = null
    }

    fun restart(): StubServers { stop(); return start() }

    /** Throws the in-memory data away and loads the seed again (servers keep running). */
    fun reset() = backend.reset()

    private fun <T> locked(block: Backend.() -> T): T = synchronized(backend.lock) { backend.block() }

    private fun Backend.login(login: String) = findLogin(login) ?: throw IllegalArgumentException("No user $login")

    // ── Operator side ───────────────────────────────────────────────────────────────────────

    /** Moves the order to its next status (pending → confirmed → … → delivered); returns the new status. */
    fun advanceOrder(orderId: String): String = locked { advance(orderOf(orderId)) }

    /** Moves the order step by step (each step recorded and broadcast) until it reaches [status]; "cancelled" cancels it. */
    fun advanceOrderTo(orderId: String, status: String): String = locked { orderOf(orderId).also { advanceTo(it, status) }.status }

    /** Puts the order's rider at the point and pushes rider.location (heading from the last point when not given). */
    fun moveRider(orderId: String, latitude: Double, longitude: Double, heading: Double? = null) =
        locked { moveRider(orderOf(orderId), latitude, longitude, heading) }

    /** Marks the PromptPay payment succeeded; takes the order id ("1") or the payment id ("p1"). */
    fun markPaymentPaid(orderOrPaymentId: String) = locked {
        markPaid(payments[orderOrPaymentId] ?: orderOf(orderOrPaymentId).payment)
    }

    /** Whether a socket has subscribed to the channel: a broadcast before that reaches nobody, as on Reverb. */
    fun hasSubscriber(channel: String): Boolean = realtime?.hasSubscriber(channel) == true

    fun orderStatus(orderId: String): String = locked { orderOf(orderId).status }

    /** The newest order's id, of one user (email or phone) or of anyone. */
    fun lastOrderId(login: String? = null): String? = locked {
        val userId = login?.let { login(it).id }
        orders.values.lastOrNull { userId == null || it.userId == userId }?.id
    }

    /** Ends the lifetime of the user's access tokens: the next call answers 401 token_expired and the app refreshes. */
    fun expireAccessTokens(login: String): Int = locked {
        val id = login(login).id
        tokens.values.filter { it.userId == id && !it.revoked && it.successor == null }.onEach { it.expiresAt = Instant.now().minusSeconds(1) }.size
    }

    /** Revokes the user's tokens: the next call answers 401 token_revoked and the app ends the session. */
    fun revokeTokens(login: String): Int = locked {
        val id = login(login).id
        tokens.values.filter { it.userId == id && !it.revoked }.onEach { it.revoked = true }.size
    }

    /** An inactive account answers 403 account_inactive to every authenticated call and to login. */
    fun setAccountActive(login: String, active: Boolean) = locked { login(login).active = active }

    /** Lifetime of newly issued access tokens. */
    fun setAccessTokenLifetime(seconds: Long) = locked { accessTtlSeconds = seconds }

    /** Creates a notification for the user (pushed as notification.created); returns its id. */
    fun createNotification(login: String, title: String, body: String, orderId: String? = null): String =
        locked { notify(login(login).id, "promotion", title, body, orderId, null).id }

    fun setRestaurantAccepting(slugOrId: String, accepting: Boolean) = locked { restaurant(slugOrId).acceptingOrders = accepting }

    fun setItemAvailable(foodId: String, available: Boolean) = locked {
        (food(foodId) ?: throw IllegalArgumentException("No food item $foodId")).available = available
    }

    /** What GET health reports as data.status ("ok" lets the app past Splash). */
    fun setHealthStatus(status: String) = locked { healthStatus = status }

    // ── Console (the start command) ─────────────────────────────────────────────────────────

    private const val HELP = """commands:
  advance <order>              next status          to <order> <status>     step to a status
  rider <order> <lat> <lng>    move the rider       paid <order|payment>    mark paid
  expire <login>               expire tokens        revoke <login>          revoke tokens
  inactive <login> / active <login>                 notify <login> <text>   push a notification
  closed <restaurant> / open <restaurant>           health <status>         orders / reset / stop / start / quit"""

    /** Reads operator commands, one a line, until "quit" or the end of [input]. */
    fun console(input: InputStream = System.`in`) {
        println(HELP)
        for (line in input.bufferedReader().lineSequence()) {
            if (line.trim() in setOf("quit", "exit")) return
            command(line)?.let(::println)
        }
    }

    /** Runs one operator command line; returns what to print (the help for an unknown command). */
    fun command(line: String): String? {
        val a = line.trim().split(Regex("\\s+"))
        return runCatching {
            when (a[0]) {
                "" -> null
                "advance" -> advanceOrder(arg(a, 1))
                "to" -> advanceOrderTo(arg(a, 1), a[2])
                "rider" -> moveRider(arg(a, 1), a[2].toDouble(), a[3].toDouble()).let { "moved" }
                "paid" -> markPaymentPaid(arg(a, 1)).let { "paid" }
                "expire" -> "${expireAccessTokens(a[1])} token(s) expired"
                "revoke" -> "${revokeTokens(a[1])} token(s) revoked"
                "inactive", "active" -> setAccountActive(a[1], a[0] == "active").let { a[0] }
                "notify" -> "notification " + createNotification(a[1], a.drop(2).joinToString(" "), "")
                "closed", "open" -> setRestaurantAccepting(a[1], a[0] == "open").let { a[0] }
                "health" -> setHealthStatus(a[1]).let { "health ${a[1]}" }
                "orders" -> locked { orders.values.joinToString("\n") { "${it.id} ${it.number} ${it.status} payment ${it.payment.id} ${it.payment.status}" } }
                "reset" -> reset().let { "seed reloaded" }
                "stop" -> stop().let { "stopped" }
                "start" -> start().let { "started" }
                else -> HELP
            }
        }.getOrElse { "error: ${it.message}" }
    }

    private fun arg(a: List<String>, i: Int) = if (a[i] == "last") lastOrderId() ?: error("no orders") else a[i]

    @JvmStatic
    fun main(args: Array<String>) {
        start()
        rest?.log = true
        println("REST ${BuildConfig.API_BASE_URL}  realtime ws://${BuildConfig.REVERB_HOST}:${BuildConfig.REVERB_PORT}  OSRM ${BuildConfig.OSRM_BASE_URL}")
        console()
        stop()
    }
}
