// Stands in for the Cytevel backend's application layer (the REST API behind BuildConfig.API_BASE_URL):
// users with hashed passwords and roles, access tokens with expiry, refresh and revocation, service
// areas, catalog and search, customer profile, favourites, addresses, notifications and device tokens.
// Cart, checkout, orders, payments and reviews are in Commerce.kt; the HTTP side is RestStub.kt.
// Every answer is built here from the in-memory state; the JSON names are the app's DTO @SerialNames.
package com.cytevel.stubs.server

import com.cytevel.delivery.customer.BuildConfig
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URI
import java.security.SecureRandom
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.Locale
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** One request as the routes see it; [params] are the path's {placeholders} in order. */
class Req(
    val params: List<String>, val query: Map<String, String>, val body: JsonObject, val bearer: String?,
    val language: String?, val form: Map<String, String> = emptyMap(), val files: Map<String, Pair<String?, ByteArray>> = emptyMap(),
) {
    fun str(vararg keys: String): String? = keys.firstNotNullOfOrNull { (body[it] as? JsonPrimitive)?.contentOrNull }
    fun int(key: String): Int? = (body[key] as? JsonPrimitive)?.intOrNull
    fun dbl(key: String): Double? = (body[key] as? JsonPrimitive)?.doubleOrNull
    fun bool(key: String): Boolean? = (body[key] as? JsonPrimitive)?.let { it.booleanOrNull ?: it.intOrNull?.let { n -> n != 0 } }
    fun list(vararg keys: String): List<String>? = keys.firstNotNullOfOrNull { k ->
        (body[k] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
    }
    fun has(key: String) = key in body
    fun q(key: String): String? = query[key]?.takeIf { it.isNotBlank() }
}

/** What a route answers: an HTTP status and a JSON body. */
class Reply(val status: Int, val json: JsonElement)

/** Converts plain values to JSON: money (BigDecimal) becomes a 2-decimal string, instants ISO-8601 with Z. */
fun j(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is BigDecimal -> JsonPrimitive(v.m())
    is Number -> JsonPrimitive(v)
    is Instant -> JsonPrimitive(v.truncatedTo(ChronoUnit.SECONDS).toString())
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to j(it.value) })
    is Iterable<*> -> JsonArray(v.map { j(it) })
    else -> JsonPrimitive(v.toString())
}

fun obj(vararg pairs: Pair<String, Any?>) = JsonObject(pairs.associate { it.first to j(it.second) })
fun BigDecimal.m(): String = setScale(2, RoundingMode.HALF_UP).toPlainString()
fun money(s: String?): BigDecimal = s?.toBigDecimalOrNull() ?: BigDecimal.ZERO

fun ok(data: Any?, status: Int = 200, meta: JsonObject? = null, message: String? = null) =
    Reply(status, obj("success" to true, "message" to message, "data" to data, "meta" to meta))

/** Laravel-style field errors; [fail] throws 422 validation_failed with the first message. */
class Errors {
    val map = linkedMapOf<String, MutableList<String>>()
    fun add(field: String, message: String) { map.getOrPut(field) { mutableListOf() } += message }
    // The message is only the first field's first error. By default, Laravel's ValidationException
    // adds "(and N more errors)" to that first message when there is more than one error.
    fun fail(): Nothing = throw ApiError(422, "validation_failed", map.values.first().first(), map)
    fun check() { if (map.isNotEmpty()) fail() }
}

fun invalid(field: String, message: String): Nothing = Errors().apply { add(field, message) }.fail()
fun notFound(what: String = "Resource"): Nothing = throw ApiError(404, "not_found", "$what not found.")

fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(a))
}

fun round2(d: Double) = BigDecimal(d).setScale(2, RoundingMode.HALF_UP).toDouble()
private val seedJson = Json { ignoreUnknownKeys = true }

fun round6(d: Double) = BigDecimal(d).setScale(6, RoundingMode.HALF_UP).toDouble()

class Backend(private val seedFile: String) {
    val lock = Any()

    /** Set by StubServers to the realtime replacement: (channel, event, payload). */
    var broadcaster: (String, String, JsonObject) -> Unit = { _, _, _ -> }
    var accessTtlSeconds = 3600L
    var refreshWindowSeconds = 14 * 24 * 3600L
    var healthStatus = "ok"
    val appKey: String = BuildConfig.REVERB_APP_KEY
    val origin: String = URI(BuildConfig.API_BASE_URL).let { "${it.scheme}://${it.host}:${it.port}" }

    lateinit var seed: Seed
    lateinit var zone: ZoneId
    val users = linkedMapOf<String, User>()
    val tokens = hashMapOf<String, Token>()
    val addresses = linkedMapOf<String, Address>()
    val carts = hashMapOf<String, Cart>()
    val orders = linkedMapOf<String, Order>()
    val payments = linkedMapOf<String, Payment>()
    val reviews = mutableListOf<Review>()
    val notifications = mutableListOf<Notification>()
    val favorites = hashMapOf<String, MutableSet<String>>()
    val deviceTokens = linkedMapOf<String, DeviceToken>()
    val avatars = hashMapOf<String, ByteArray>()
    private val counters = hashMapOf<String, Long>()
    private val random = SecureRandom()
    var riderTurn = 0

    init { reset() }

    fun nextId(kind: String): String = ((counters[kind] ?: 0L) + 1).also { counters[kind] = it }.toString()

    /** Drops every record and loads the seed file again. */
    fun reset() = synchronized(lock) {
        listOf(users, tokens, addresses, carts, orders, payments, favorites, deviceTokens, avatars, counters).forEach { it.clear() }
        reviews.clear(); notifications.clear(); riderTurn = 0; healthStatus = "ok"
        val file = File(seedFile)
        require(file.isFile) { "Seed file ${file.absolutePath} not found: run from the project root or set -Dcytevel.stubs.seed" }
        seed = seedJson.decodeFromString(Seed.serializer(), file.readText())
        zone = ZoneId.of(seed.timezone)
        seed.users.forEach { s ->
            val u = User(nextId("user"), s.name, s.email, s.phone, hash(s.password), s.roles, s.locale, s.birthDate, s.gender, s.defaultAreaId,
                emailVerified = s.email != null)
            users[u.id] = u
            s.addresses.forEach { a ->
                val rec = Address(nextId("address"), u.id, a.label, a.recipientName, a.phone, a.address, a.province, a.district,
                    a.subdistrict, a.postalCode, a.latitude, a.longitude, a.note, a.isDefault)
                addresses[rec.id] = rec
            }
        }
        seed.reviews.forEach { r ->
            val rest = restaurant(r.restaurant)
            reviews += Review(nextId("review"), rest.id, r.reviewer, r.rating, null, r.comment, r.merchantReply, Instant.now())
        }
        seed.orders.forEach { placeSeedOrder(it) }
        // The seed orders' notifications are history: the app starts with nothing unread.
        notifications.forEach { it.readAt = it.createdAt }
    }

    // ── Passwords and tokens ──────────────────────────────────────────────────────────────

    fun hash(password: String): String {
        val salt = ByteArray(16).also(random::nextBytes)
        return "pbkdf2$" + b64(salt) + "$" + b64(pbkdf2(password, salt))
    }

    fun verify(password: String, stored: String): Boolean {
        val parts = stored.split('$')
        return pbkdf2(password, Base64.getDecoder().decode(parts[1])).contentEquals(Base64.getDecoder().decode(parts[2]))
    }

    private fun pbkdf2(password: String, salt: ByteArray): ByteArray =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(PBEKeySpec(password.toCharArray(), salt, 10_000, 256)).encoded

    private fun b64(b: ByteArray) = Base64.getEncoder().encodeToString(b)

    fun issueToken(user: User): Token {
        val value = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        return Token(value, user.id, Instant.now().plusSeconds(accessTtlSeconds)).also { tokens[value] = it }
    }

    fun tokenJson(t: Token) = obj(
        "access_token" to t.value, "token_type" to "bearer",
        "expires_in" to maxOf(0L, t.expiresAt.epochSecond - Instant.now().epochSecond), "expires_at" to t.expiresAt,
        "user" to userJson(users.getValue(t.userId)),
    )

    /** The user behind the request's Bearer token; answers the codes the app's interceptors read. */
    fun authenticate(bearer: String?, required: Boolean = true): User? {
        if (bearer == null) {
            if (required) throw ApiError(401, "unauthenticated", "Unauthenticated.")
            return null
        }
        val t = tokens[bearer] ?: throw ApiError(401, "token_invalid", "The access token is invalid.")
        if (t.revoked) throw ApiError(401, "token_revoked", "The access token has been revoked.")
        if (t.successor != null || !t.expiresAt.isAfter(Instant.now())) throw ApiError(401, "token_expired", "The access token has expired.")
        val u = users[t.userId] ?: throw ApiError(401, "user_not_found", "User not found.")
        if (!u.active) throw ApiError(403, "account_inactive", "This account is inactive.")
        return u
    }

    fun user(req: Req): User = authenticate(req.bearer)!!

    fun findLogin(login: String): User? {
        val l = login.trim()
        return if ('@' in l) users.values.firstOrNull { it.email.equals(l, ignoreCase = true) }
        else users.values.firstOrNull { it.phone != null && it.phone == normalizePhone(l) }
    }

    fun normalizePhone(p: String) = p.replace(Regex("[\\s-]"), "")
    private fun validEmail(e: String) = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(e)
    private fun validPhone(p: String) = Regex("^\\+?\\d{8,15}$").matches(p)

    // ── Auth ──────────────────────────────────────────────────────────────────────────────

    fun register(req: Req): Reply {
        val e = Errors()
        val name = req.str("name")?.trim().orEmpty()
        val email = req.str("email")?.trim()?.takeIf { it.isNotEmpty() }
        val phone = req.str("phone")?.let(::normalizePhone)?.takeIf { it.isNotEmpty() }
        val password = req.str("password").orEmpty()
        if (name.isEmpty()) e.add("name", "The name field is required.")
        if (email == null && phone == null) e.add("email", "An email address or a phone number is required.")
        checkContact(e, email, phone, null)
        checkNewPassword(e, password, req.str("password_confirmation"))
        e.check()
        val u = User(nextId("user"), name, email, phone, hash(password), listOf("customer"), req.str("locale") ?: req.language ?: "th")
        users[u.id] = u
        return ok(tokenJson(issueToken(u)), 201)
    }

    private fun checkContact(e: Errors, email: String?, phone: String?, self: User?) {
        if (email != null && !validEmail(email)) e.add("email", "The email must be a valid email address.")
        else if (email != null && users.values.any { it !== self && it.email.equals(email, ignoreCase = true) }) e.add("email", "The email has already been taken.")
        if (phone != null && !validPhone(phone)) e.add("phone", "The phone format is invalid.")
        else if (phone != null && users.values.any { it !== self && it.phone == phone }) e.add("phone", "The phone has already been taken.")
    }

    private fun checkNewPassword(e: Errors, password: String, confirmation: String?) {
        if (password.length < 8) e.add("password", "The password must be at least 8 characters.")
        else if (password != confirmation) e.add("password", "The password confirmation does not match.")
    }

    fun login(req: Req): Reply {
        val e = Errors()
        val login = req.str("login")?.trim().orEmpty()
        val password = req.str("password").orEmpty()
        if (login.isEmpty()) e.add("login", "The login field is required.")
        if (password.isEmpty()) e.add("password", "The password field is required.")
        e.check()
        val u = findLogin(login)?.takeIf { verify(password, it.passwordHash) }
            ?: throw ApiError(401, "invalid_credentials", "These credentials do not match our records.")
        if (!u.active) throw ApiError(403, "account_inactive", "This account is inactive.")
        return ok(tokenJson(issueToken(u)))
    }

    fun forgotPassword(req: Req): Reply {
        val email = req.str("email")?.trim().orEmpty()
        if (email.isEmpty()) invalid("email", "The email field is required.")
        if (!validEmail(email)) invalid("email", "The email must be a valid email address.")
        return ok(obj(), message = "If the account exists, a reset link has been sent.")
    }

    fun changePassword(req: Req): Reply {
        val u = user(req)
        val e = Errors()
        val current = req.str("current_password").orEmpty()
        val password = req.str("password").orEmpty()
        if (!verify(current, u.passwordHash)) e.add("current_password", "The current password is incorrect.")
        checkNewPassword(e, password, req.str("password_confirmation"))
        if (e.map.isEmpty() && password == current) e.add("password", "The new password must differ from the current one.")
        e.check()
        u.passwordHash = hash(password)
        tokens.values.filter { it.userId == u.id }.forEach { it.revoked = true }
        return ok(tokenJson(issueToken(u)))
    }

    fun me(req: Req) = ok(userJson(user(req)))

    fun updateUser(req: Req): Reply {
        val u = user(req)
        val e = Errors()
        val name = if (req.has("name")) req.str("name")?.trim().orEmpty() else u.name
        val email = if (req.has("email")) req.str("email")?.trim()?.takeIf { it.isNotEmpty() } else u.email
        val phone = if (req.has("phone")) req.str("phone")?.let(::normalizePhone)?.takeIf { it.isNotEmpty() } else u.phone
        val locale = if (req.has("locale")) req.str("locale") else u.locale
        if (name.isEmpty()) e.add("name", "The name field is required.")
        if (email == null && phone == null) e.add("email", "An email address or a phone number is required.")
        checkContact(e, email?.takeIf { it != u.email }, phone?.takeIf { it != u.phone }, u)
        if (locale != null && locale !in listOf("th", "en", "lo")) e.add("locale", "The selected locale is invalid.")
        e.check()
        if (email != u.email) u.emailVerified = false
        u.name = name; u.email = email; u.phone = phone; u.locale = locale
        return ok(userJson(u))
    }

    fun uploadAvatar(req: Req): Reply {
        val u = user(req)
        val (type, bytes) = req.files["avatar"] ?: invalid("avatar", "The avatar field is required.")
        if (bytes.isEmpty() || type?.startsWith("image/") != true) invalid("avatar", "The avatar must be an image.")
        if (bytes.size > 5 * 1024 * 1024) invalid("avatar", "The avatar may not be greater than 5120 kilobytes.")
        u.avatarUrl?.let { avatars.remove(it.substringAfterLast('/')) }
        val file = "${u.id}-${nextId("avatar")}.jpg"
        avatars[file] = bytes
        u.avatarUrl = "$origin/storage/avatars/$file"
        return ok(userJson(u))
    }

    fun deleteAvatar(req: Req): Reply {
        val u = user(req)
        u.avatarUrl?.let { avatars.remove(it.substringAfterLast('/')) }
        u.avatarUrl = null
        return ok(userJson(u))
    }

    fun logout(req: Req): Reply {
        user(req)
        tokens.getValue(req.bearer!!).revoked = true
        return ok(obj(), message = "Logged out.")
    }

    /** Refresh takes the old (possibly expired) token; a token refreshed moments ago answers with its successor. */
    fun refresh(req: Req): Reply {
        val fail = ApiError(401, "token_refresh_failed", "The token cannot be refreshed.")
        val t = req.bearer?.let { tokens[it] } ?: throw fail
        val u = users[t.userId] ?: throw fail
        if (t.revoked) throw fail
        if (!u.active) throw ApiError(403, "account_inactive", "This account is inactive.")
        t.successor?.let { s ->
            if (t.rotatedAt!!.plusSeconds(60).isAfter(Instant.now())) tokens[s]?.takeIf { !it.revoked }?.let { return ok(tokenJson(it)) }
            throw fail
        }
        if (t.expiresAt.plusSeconds(refreshWindowSeconds).isBefore(Instant.now())) throw fail
        val next = issueToken(u)
        t.successor = next.value
        t.rotatedAt = Instant.now()
        return ok(tokenJson(next))
    }

    fun userJson(u: User) = obj(
        "id" to u.id, "name" to u.name, "email" to u.email, "phone" to u.phone, "avatar_url" to u.avatarUrl,
        "locale" to u.locale, "email_verified" to u.emailVerified, "phone_verified" to false, "roles" to u.roles,
    )

    // ── Channel auth (broadcasting/auth) ──────────────────────────────────────────────────

    /** Signs a private channel for the Pusher client when the Bearer's user may listen on it. */
    fun broadcastingAuth(req: Req): Reply {
        val u = user(req)
        val socketId = req.form["socket_id"].orEmpty()
        val channel = req.form["channel_name"].orEmpty()
        if (!Regex("^\\d+\\.\\d+$").matches(socketId)) throw ApiError(422, "validation_failed", "Invalid socket id.")
        val allowed = when {
            channel.startsWith("private-order.") -> orders[channel.removePrefix("private-order.")]?.userId == u.id
            channel.startsWith("private-App.Models.User.") -> channel.removePrefix("private-App.Models.User.") == u.id
            else -> false
        }
        if (!allowed) throw ApiError(403, "forbidden", "This action is unauthorized.")
        return Reply(200, obj("auth" to "$appKey:${PusherSign.sign(socketId, channel)}"))
    }

    // ── Notifications and device tokens ───────────────────────────────────────────────────

    fun notify(userId: String, event: String, title: String, body: String, orderId: String?, status: String?): Notification {
        val n = Notification(nextId("notification"), userId, event, title, body, orderId, status, Instant.now())
        notifications += n
        broadcaster("private-App.Models.User.$userId", "notification.created", obj(
            "id" to n.id, "event" to event, "title" to title, "body" to body, "order_id" to orderId,
            "unread_count" to unread(userId),
        ))
        return n
    }

    fun unread(userId: String) = notifications.count { it.userId == userId && it.readAt == null }

    fun notificationJson(n: Notification) = obj(
        "id" to n.id, "event" to n.event, "title" to n.title, "body" to n.body,
        "data" to obj("order_id" to n.orderId, "status" to n.status), "read_at" to n.readAt, "created_at" to n.createdAt,
    )

    fun notificationList(req: Req): Reply {
        val u = user(req)
        val list = notifications.filter { it.userId == u.id && (req.q("unread") != "1" || it.readAt == null) }.reversed()
        val paged = page(list, req) { notificationJson(it) }
        return Reply(200, JsonObject((paged.json as JsonObject) + ("unread_count" to j(unread(u.id)))))
    }

    fun markRead(req: Req): Reply {
        val u = user(req)
        val n = notifications.firstOrNull { it.id == req.params[0] && it.userId == u.id } ?: notFound("Notification")
        if (n.readAt == null) n.readAt = Instant.now()
        return ok(notificationJson(n))
    }

    fun markAllRead(req: Req): Reply {
        val u = user(req)
        val mine = notifications.filter { it.userId == u.id && it.readAt == null }
        mine.forEach { it.readAt = Instant.now() }
        return ok(obj("updated" to mine.size, "unread_count" to 0))
    }

    fun registerDevice(req: Req): Reply {
        val u = user(req)
        val token = req.str("token")?.trim().orEmpty()
        if (token.isEmpty()) invalid("token", "The token field is required.")
        val d = deviceTokens.getOrPut(token) { DeviceToken(token, u.id, null, null) }
        d.userId = u.id; d.deviceName = req.str("device_name"); d.platform = req.str("platform") ?: "android"
        return ok(obj("token" to token, "device_name" to d.deviceName, "platform" to d.platform))
    }

    fun unregisterDevice(req: Req): Reply {
        val u = user(req)
        val token = req.str("token")?.trim().orEmpty()
        if (token.isEmpty()) invalid("token", "The token field is required.")
        val removed = deviceTokens[token]?.takeIf { it.userId == u.id }?.let { deviceTokens.remove(token) } != null
        return ok(obj("deleted" to removed))
    }

    fun health(req: Req) = ok(obj(
        "status" to healthStatus, "app" to "Cytevel API (local replacement)", "env" to "local", "version" to "1.0.0",
        "locale" to (req.language ?: "th"), "supported_locales" to listOf("th", "en", "lo"), "time" to Instant.now(),
    ))

    // ── Paging ────────────────────────────────────────────────────────────────────────────

    fun <T> page(items: List<T>, req: Req, map: (T) -> JsonElement): Reply {
        val per = (req.q("per_page")?.toIntOrNull() ?: 20).coerceIn(1, 100)
        val last = maxOf(1, (items.size + per - 1) / per)
        val current = (req.q("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val slice = items.drop((current - 1) * per).take(per).map(map)
        val more = current < last
        return ok(slice, meta = obj(
            "current_page" to current, "last_page" to last, "per_page" to per, "total" to items.size,
            "has_next_page" to more, "has_more" to more,
        ))
    }

    // ── Catalog ───────────────────────────────────────────────────────────────────────────

    fun activeAreas() = seed.areas.filter { it.active }
    fun area(id: String?) = activeAreas().firstOrNull { it.id == id }
    fun restaurant(key: String) = seed.restaurants.firstOrNull { it.slug == key } ?: seed.restaurants.firstOrNull { it.id == key } ?: notFound("Restaurant")
    fun restaurantOfFood(foodId: String) = seed.restaurants.firstOrNull { r -> r.menu.any { c -> c.items.any { it.id == foodId } } }
    fun food(id: String) = seed.restaurants.asSequence().flatMap { r -> r.menu.asSequence().flatMap { it.items.asSequence() } }.firstOrNull { it.id == id }

    /** The active area whose radius covers the point, nearest centre first. */
    fun areaAt(lat: Double, lng: Double) =
        activeAreas().map { it to distanceKm(lat, lng, it.latitude, it.longitude) }.filter { it.second <= it.first.radiusKm }.minByOrNull { it.second }?.first

    /** Accepting orders and inside today's business hours (in the seed's time zone). */
    fun isOpen(r: Restaurant): Boolean {
        if (!r.acceptingOrders) return false
        val now = ZonedDateTime.now(zone)
        val h = r.hours.firstOrNull { it.day == now.dayOfWeek.value } ?: return false
        if (h.closed) return false
        val t = now.toLocalTime()
        val opens = LocalTime.parse(h.opens)
        if (h.closes == "24:00") return !t.isBefore(opens)
        val closes = LocalTime.parse(h.closes)
        return if (closes.isAfter(opens)) !t.isBefore(opens) && t.isBefore(closes) else !t.isBefore(opens) || t.isBefore(closes)
    }

    fun rating(r: Restaurant): Pair<Double, Int> {
        val rs = reviews.filter { it.restaurantId == r.id }
        val avg = if (rs.isEmpty()) 0.0 else BigDecimal(rs.sumOf { it.rating }.toDouble() / rs.size).setScale(1, RoundingMode.HALF_UP).toDouble()
        return avg to rs.size
    }

    fun homeArea(a: Area) = obj("id" to a.id, "name" to a.name, "currency_code" to a.currency)

    fun areaJson(a: Area, distance: Double?) = obj(
        "id" to a.id, "code" to a.code, "name" to a.name, "province" to a.province, "latitude" to a.latitude,
        "longitude" to a.longitude, "radius_km" to a.radiusKm, "currency_code" to a.currency, "distance_km" to distance,
    )

    fun serviceAreas(req: Req): Reply {
        val lat = req.q("near_lat")?.toDoubleOrNull()
        val lng = req.q("near_lng")?.toDoubleOrNull()
        if (lat == null || lng == null) return ok(activeAreas().map { areaJson(it, null) })
        return ok(activeAreas().map { it to round2(distanceKm(lat, lng, it.latitude, it.longitude)) }.sortedBy { it.second }.map { areaJson(it.first, it.second) })
    }

    fun hoursJson(r: Restaurant) = r.hours.sortedBy { it.day }.map {
        obj("day_of_week" to it.day, "day_name" to DayOfWeek.of(it.day).getDisplayName(TextStyle.FULL, Locale.ENGLISH),
            "opens_at" to it.opens, "closes_at" to it.closes, "is_closed" to it.closed)
    }

    fun restaurantJson(r: Restaurant, distance: Double? = null): JsonObject {
        val (rating, count) = rating(r)
        return obj(
            "id" to r.id, "slug" to r.slug, "name" to r.name, "description" to r.description, "address" to r.address,
            "phone" to r.phone, "logo_url" to null, "cover_url" to null, "is_accepting_orders" to isOpen(r),
            "business_hours" to hoursJson(r), "preparation_time" to r.preparationTime, "minimum_order" to money(r.minimumOrder),
            "rating" to rating, "rating_count" to count, "service_area" to area(r.areaId)?.let(::homeArea),
            "distance_km" to distance, "latitude" to r.latitude, "longitude" to r.longitude,
        )
    }

    fun cardJson(r: Restaurant, user: User?): JsonObject {
        val (rating, count) = rating(r)
        return obj(
            "id" to r.id, "slug" to r.slug, "name" to r.name, "cover_url" to null, "logo_url" to null, "emoji" to r.emoji,
            "rating" to rating, "rating_count" to count, "eta_min" to r.preparationTime + 10, "eta_max" to r.preparationTime + 25,
            "delivery_fee_from" to money(seed.deliveryBaseFee), "currency_code" to (area(r.areaId)?.currency ?: "THB"),
            "is_open" to isOpen(r), "badge" to r.badge?.let { obj("type" to "promo", "label" to it) },
            "is_favorite" to (user != null && r.id in favorites[user.id].orEmpty()),
        )
    }

    fun foodJson(f: Food, r: Restaurant, categoryId: String?): JsonObject {
        val original = f.originalPrice?.let(::money)
        return obj(
            "id" to f.id, "restaurant_id" to r.id, "food_category_id" to categoryId, "name" to f.name,
            "description" to f.description, "image_url" to null, "price" to money(f.price), "original_price" to original,
            "has_discount" to (original != null && original > money(f.price)), "currency" to (area(r.areaId)?.currency ?: "THB"),
            "is_available" to f.available, "is_orderable" to (f.available && isOpen(r)), "is_recommended" to f.recommended,
            "preparation_time" to f.preparationTime,
            "option_groups" to f.groups.mapIndexed { gi, g ->
                obj("id" to g.id, "name" to g.name, "selection_type" to g.type, "is_required" to g.required,
                    "min_select" to g.min, "max_select" to (g.max ?: if (g.type == "single") 1 else null),
                    "sort_order" to gi + 1, "is_active" to g.active,
                    "options" to g.options.mapIndexed { oi, o ->
                        obj("id" to o.id, "name" to o.name, "price_adjustment" to money(o.price), "is_default" to o.isDefault,
                            "is_available" to o.available, "sort_order" to oi + 1)
                    })
            },
        )
    }

    private fun areaParam(req: Req): Area {
        val id = req.q("service_area_id") ?: invalid("service_area_id", "The service area id field is required.")
        return area(id) ?: notFound("Service area")
    }

    fun home(req: Req): Reply {
        val a = areaParam(req)
        val u = authenticate(req.bearer, required = false)
        val inArea = seed.restaurants.filter { it.areaId == a.id }
        val popular = inArea.sortedByDescending { rating(it).first }.flatMap { r ->
            r.menu.flatMap { it.items }.filter { it.recommended }.map { f ->
                obj("id" to f.id, "name" to f.name, "image_url" to null, "price" to money(f.price),
                    "original_price" to f.originalPrice?.let(::money), "currency_code" to a.currency,
                    "restaurant" to obj("id" to r.id, "slug" to r.slug, "name" to r.name))
            }
        }.take(8)
        return ok(obj(
            "service_area" to homeArea(a),
            "banners" to seed.banners.filter { it.areaId == a.id }.map {
                obj("id" to it.id, "title" to it.title, "subtitle" to it.subtitle, "cta_label" to it.cta, "image_url" to null,
                    "background_color" to it.color, "link_type" to it.linkType, "link_value" to it.linkValue)
            },
            "categories" to seed.categories.map {
                obj("id" to it.id, "slug" to it.slug, "name" to it.name, "icon_url" to null, "emoji" to it.emoji, "color" to it.color)
            },
            "featured_restaurants" to inArea.filter { it.featured }.map { cardJson(it, u) },
            "popular_menus" to popular,
        ))
    }

    private fun matches(text: String?, q: String) = text != null && text.contains(q, ignoreCase = true)

    fun restaurants(req: Req): Reply {
        val a = areaParam(req)
        authenticate(req.bearer, required = false)
        val q = req.q("q")?.trim()
        val lat = req.q("lat")?.toDoubleOrNull()
        val lng = req.q("lng")?.toDoubleOrNull()
        var list = seed.restaurants.filter { it.areaId == a.id }
        if (q != null) list = list.filter { r -> matches(r.name, q) || matches(r.description, q) || r.cuisines.any { matches(it, q) } }
        if (req.q("is_open") == "1") list = list.filter(::isOpen)
        val dist = { r: Restaurant -> if (lat != null && lng != null) round2(distanceKm(lat, lng, r.latitude, r.longitude)) else null }
        list = when (req.q("sort")) {
            "distance" -> if (lat != null && lng != null) list.sortedBy { dist(it) } else list.sortedByDescending { rating(it).first }
            "name" -> list.sortedBy { it.name.lowercase() }
            "newest" -> list.reversed()
            else -> list.sortedByDescending { rating(it).first }
        }
        return page(list, req) { restaurantJson(it, dist(it)) }
    }

    fun restaurantDetail(req: Req): Reply {
        authenticate(req.bearer, required = false)
        return ok(restaurantJson(restaurant(req.params[0])))
    }

    fun menu(req: Req): Reply {
        authenticate(req.bearer, required = false)
        val r = restaurant(req.params[0])
        return ok(obj(
            "restaurant" to obj("id" to r.id, "slug" to r.slug, "name" to r.name, "is_accepting_orders" to isOpen(r),
                "minimum_order" to money(r.minimumOrder).toDouble(), "preparation_time" to r.preparationTime),
            "categories" to r.menu.mapIndexed { i, c ->
                obj("category" to obj("id" to c.id, "name" to c.name, "slug" to c.slug, "sort_order" to i + 1),
                    "items" to c.items.map { foodJson(it, r, c.id) })
            },
        ))
    }

    fun restaurantReviews(req: Req): Reply {
        authenticate(req.bearer, required = false)
        val r = restaurant(req.params[0])
        return page(reviews.filter { it.restaurantId == r.id }.reversed(), req) {
            obj("id" to it.id, "rating" to it.rating, "comment" to it.comment, "merchant_reply" to it.merchantReply,
                "reviewer" to it.reviewer, "created_at" to it.createdAt)
        }
    }

    fun searchMenus(req: Req): Reply {
        val a = areaParam(req)
        authenticate(req.bearer, required = false)
        val q = req.q("q")?.trim() ?: invalid("q", "The q field is required.")
        val hits = seed.restaurants.filter { it.areaId == a.id }.flatMap { r ->
            r.menu.flatMap { c -> c.items.filter { matches(it.name, q) || matches(it.description, q) }.map { Triple(it, r, c.id) } }
        }
        return page(hits, req) { foodJson(it.first, it.second, it.third) }
    }

    // ── Customer profile and favourites ───────────────────────────────────────────────────

    fun profileJson(u: User): JsonObject {
        val mine = orders.values.filter { it.userId == u.id }
        val delivered = mine.filter { it.status == "delivered" }.fold(BigDecimal.ZERO) { a, o -> a + o.quote.grandTotal }
        return obj(
            "id" to u.id, "birth_date" to u.birthDate, "gender" to u.gender, "default_service_area_id" to u.defaultAreaId,
            "default_address_id" to addresses.values.firstOrNull { it.userId == u.id && it.isDefault }?.id,
            "loyalty_points" to delivered.divide(BigDecimal(25), 0, RoundingMode.DOWN).toInt(),
            "total_orders" to mine.count { it.status != "cancelled" },
        )
    }

    fun profile(req: Req) = ok(profileJson(user(req)))

    /** Partial update by key presence: a present null clears the field, an absent key leaves it. */
    fun updateProfile(req: Req): Reply {
        val u = user(req)
        val e = Errors()
        val birth = if (req.has("birth_date")) req.str("birth_date") else u.birthDate
        val gender = if (req.has("gender")) req.str("gender") else u.gender
        val areaId = if (req.has("default_service_area_id")) req.str("default_service_area_id") else u.defaultAreaId
        if (birth != null && runCatching { LocalDate.parse(birth) }.getOrNull()?.isBefore(LocalDate.now()) != true)
            e.add("birth_date", "The birth date must be a date before today.")
        if (gender != null && gender !in listOf("male", "female", "other", "unspecified")) e.add("gender", "The selected gender is invalid.")
        if (req.has("default_service_area_id") && areaId != null && area(areaId) == null) e.add("default_service_area_id", "The selected service area is invalid.")
        e.check()
        u.birthDate = birth; u.gender = gender; u.defaultAreaId = areaId
        return ok(profileJson(u))
    }

    fun favoritesList(req: Req): Reply {
        val u = user(req)
        return ok(favorites[u.id].orEmpty().map { id -> cardJson(seed.restaurants.first { it.id == id }, u) })
    }

    fun setFavorite(req: Req, on: Boolean): Reply {
        val u = user(req)
        val r = restaurant(req.params[0])
        val set = favorites.getOrPut(u.id) { linkedSetOf() }
        if (on) set += r.id else set -= r.id
        return ok(obj("restaurant_id" to r.id, "is_favorite" to on))
    }

    // ── Addresses ─────────────────────────────────────────────────────────────────────────

    fun addressJson(a: Address): JsonObject {
        val area = areaAt(a.latitude, a.longitude)
        return obj(
            "id" to a.id, "label" to a.label, "recipient_name" to a.recipientName, "phone" to a.phone, "address" to a.address,
            "province" to a.province, "district" to a.district, "subdistrict" to a.subdistrict, "postal_code" to a.postalCode,
            "latitude" to a.latitude, "longitude" to a.longitude, "note" to a.note, "is_default" to a.isDefault,
            "service_area_id" to area?.id, "is_serviceable" to (area != null), "service_area" to area?.let(::homeArea),
        )
    }

    fun myAddresses(u: User) = addresses.values.filter { it.userId == u.id }
    fun myAddress(u: User, id: String) = addresses[id]?.takeIf { it.userId == u.id } ?: notFound("Address")

    fun addressList(req: Req) = ok(myAddresses(user(req)).map(::addressJson))

    /** POST and PUT both take the whole address; PUT replaces every field. */
    fun saveAddress(req: Req, id: String?): Reply {
        val u = user(req)
        val existing = id?.let { myAddress(u, it) }
        val e = Errors()
        fun required(key: String, label: String) = req.str(key)?.trim()?.takeIf { it.isNotEmpty() } ?: run { e.add(key, "The $label field is required."); "" }
        val label = required("label", "label")
        val recipient = required("recipient_name", "recipient name")
        val phone = normalizePhone(required("phone", "phone"))
        val address = required("address", "address")
        val lat = req.dbl("latitude")
        val lng = req.dbl("longitude")
        if (phone.isNotEmpty() && !validPhone(phone)) e.add("phone", "The phone format is invalid.")
        if (lat == null || lat !in -90.0..90.0) e.add("latitude", "The latitude must be between -90 and 90.")
        if (lng == null || lng !in -180.0..180.0) e.add("longitude", "The longitude must be between -180 and 180.")
        e.check()
        val opt = { k: String -> req.str(k)?.trim()?.takeIf { it.isNotEmpty() } }
        val a = existing ?: Address(nextId("address"), u.id, label, recipient, phone, address, null, null, null, null, lat!!, lng!!, null, false)
        a.label = label; a.recipientName = recipient; a.phone = phone; a.address = address
        a.province = opt("province"); a.district = opt("district"); a.subdistrict = opt("subdistrict"); a.postalCode = opt("postal_code")
        a.latitude = lat!!; a.longitude = lng!!; a.note = opt("note")
        // The first address becomes the default; choosing a default clears the others.
        a.isDefault = req.bool("is_default") == true || myAddresses(u).none { it !== a }
        if (a.isDefault) myAddresses(u).forEach { if (it !== a) it.isDefault = false }
        if (existing == null) addresses[a.id] = a
        return ok(addressJson(a), if (existing == null) 201 else 200)
    }

    fun deleteAddress(req: Req): Reply {
        val u = user(req)
        val a = myAddress(u, req.params[0])
        addresses.remove(a.id)
        carts[u.id]?.takeIf { it.addressId == a.id }?.addressId = null
        if (a.isDefault) myAddresses(u).firstOrNull()?.isDefault = true
        return ok(null, message = "Address deleted.")
    }

    fun setDefaultAddress(req: Req): Reply {
        val u = user(req)
        val a = myAddress(u, req.params[0])
        myAddresses(u).forEach { it.isDefault = it === a }
        return ok(addressJson(a))
    }
}
