// Stands in for the Cytevel REST backend's HTTP layer at BuildConfig.API_BASE_URL: the routes the app
// calls (broadcasting/auth among them), request parsing (JSON, form and multipart
// bodies, query, Bearer token, Accept-Language), the ApiEnvelope / ApiErrorBody answer shapes, and the
// uploaded avatars served back over HTTP. The HTTP side is the JDK's com.sun.net.httpserver; multipart
// bodies are read with OkHttp's MultipartReader. The behaviour lives in Backend.kt and Commerce.kt.
package com.cytevel.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.MultipartReader
import okio.Buffer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executor

/**
 * Dispatches each HTTP request to a Backend handler. Every route path becomes an anchored regex in
 * which each "{}" captures one non-slash segment, so "customer/orders/7/cancel" yields params
 * ["7"]. handle strips basePath and the surrounding slashes, then runs the first route whose
 * pattern and method both match. It answers 404 when no pattern matches and 405 when only other
 * methods match. request builds a Req from the body: multipart parts with filename= go to files,
 * other parts and URL-encoded bodies go to the form, and any other non-empty body must parse as a
 * JSON object or the reply is 400. The Req also holds the decoded query, the Bearer token and the
 * language, kept only when the first Accept-Language tag is th, en or lo. Handlers run while
 * holding backend.lock. An ApiError becomes its status and code, and any other exception becomes
 * 500. GET /storage/avatars/<name> bypasses routing and returns the stored bytes as image/jpeg, or
 * 404 if none are stored.
 */
class RestStub(private val backend: Backend, address: InetSocketAddress, private val basePath: String, executor: Executor) {
    /** Prints one line per request when set (the start command's console sets it). */
    @Volatile var log = false

    private class Route(val method: String, val pattern: Regex, val handler: (Req) -> Reply)

    private val routes = mutableListOf<Route>()

    private fun route(method: String, path: String, handler: (Req) -> Reply) {
        routes += Route(method, Regex("^" + path.replace("{}", "([^/]+)") + "$"), handler)
    }

    private val server = HttpServer.create(address, 0).apply {
        createContext("/") { handle(it) }
        setExecutor(executor)
    }

    init {
        val b = backend
        route("GET", "health") { b.health(it) }
        // Auth, device tokens, channel auth
        route("POST", "auth/register") { b.register(it) }
        route("POST", "auth/login") { b.login(it) }
        route("POST", "auth/forgot-password") { b.forgotPassword(it) }
        route("PUT", "auth/password") { b.changePassword(it) }
        route("GET", "auth/me") { b.me(it) }
        route("PUT", "auth/profile") { b.updateUser(it) }
        route("POST", "auth/avatar") { b.uploadAvatar(it) }
        route("DELETE", "auth/avatar") { b.deleteAvatar(it) }
        route("POST", "auth/logout") { b.logout(it) }
        route("POST", "auth/refresh") { b.refresh(it) }
        route("POST", "auth/device-tokens") { b.registerDevice(it) }
        route("DELETE", "auth/device-tokens") { b.unregisterDevice(it) }
        route("POST", "broadcasting/auth") { b.broadcastingAuth(it) }
        // Notifications
        route("GET", "customer/notifications") { b.notificationList(it) }
        route("POST", "customer/notifications/read-all") { b.markAllRead(it) }
        route("POST", "customer/notifications/{}/read") { b.markRead(it) }
        // Catalog
        route("GET", "service-areas") { b.serviceAreas(it) }
        route("GET", "home") { b.home(it) }
        route("GET", "restaurants") { b.restaurants(it) }
        route("GET", "restaurants/{}") { b.restaurantDetail(it) }
        route("GET", "restaurants/{}/menu") { b.menu(it) }
        route("GET", "restaurants/{}/reviews") { b.restaurantReviews(it) }
        route("GET", "search/menus") { b.searchMenus(it) }
        // Customer profile, favourites, addresses
        route("GET", "customer/profile") { b.profile(it) }
        route("PUT", "customer/profile") { b.updateProfile(it) }
        route("GET", "customer/favorites") { b.favoritesList(it) }
        route("POST", "customer/favorites/{}") { b.setFavorite(it, true) }
        route("DELETE", "customer/favorites/{}") { b.setFavorite(it, false) }
        route("GET", "customer/addresses") { b.addressList(it) }
        route("POST", "customer/addresses") { b.saveAddress(it, null) }
        route("PUT", "customer/addresses/{}") { b.saveAddress(it, it.params[0]) }
        route("DELETE", "customer/addresses/{}") { b.deleteAddress(it) }
        route("POST", "customer/addresses/{}/default") { b.setDefaultAddress(it) }
        // Cart
        route("GET", "customer/cart") { b.cart(it) }
        route("DELETE", "customer/cart") { b.clearCart(it) }
        route("POST", "customer/cart/items") { b.addCartItem(it) }
        route("PATCH", "customer/cart/items/{}") { b.updateCartItem(it) }
        route("DELETE", "customer/cart/items/{}") { b.removeCartItem(it) }
        route("POST", "customer/cart/address") { b.setCartAddress(it) }
        route("POST", "customer/cart/coupon") { b.applyCoupon(it) }
        route("DELETE", "customer/cart/coupon") { b.removeCoupon(it) }
        route("GET", "customer/cart/quote") { b.cartQuote(it) }
        // Orders, payments, reviews
        route("GET", "customer/orders") { b.orderList(it) }
        route("POST", "customer/orders") { b.placeOrder(it) }
        route("GET", "customer/orders/{}") { b.orderDetail(it) }
        route("POST", "customer/orders/{}/cancel") { b.cancelOrder(it) }
        route("GET", "customer/orders/{}/tracking") { b.tracking(it) }
        route("GET", "customer/payments/{}") { b.payment(it) }
        route("POST", "customer/payments/{}/pay") { b.pay(it) }
        route("GET", "customer/orders/{}/review") { b.orderReview(it) }
        route("POST", "customer/orders/{}/review") { b.submitReview(it) }
    }

    fun start() = server.start()
    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val reply = try {
            if (ex.requestMethod == "GET" && path.startsWith("/storage/avatars/")) return serveAvatar(ex, path.substringAfterLast('/'))
            val rel = path.takeIf { it.startsWith(basePath) }?.removePrefix(basePath)?.trim('/') ?: notFound("Route")
            val candidates = routes.mapNotNull { r -> r.pattern.matchEntire(rel)?.let { r to it.groupValues.drop(1) } }
            val (route, params) = candidates.firstOrNull { it.first.method == ex.requestMethod }
                ?: if (candidates.isEmpty()) notFound("Route") else throw ApiError(405, "method_not_allowed", "The ${ex.requestMethod} method is not supported for this route.")
            val req = request(ex, params)
            synchronized(backend.lock) { route.handler(req) }
        } catch (e: ApiError) {
            val body = obj("success" to false, "message" to e.message, "error_code" to e.code, "code" to e.code)
            Reply(e.status, JsonObject(e.errors?.let { body + ("errors" to j(it)) } ?: body))
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, obj("success" to false, "message" to "Server error: $e", "error_code" to "server", "code" to "server"))
        }
        if (log) println("[rest] ${ex.requestMethod} ${ex.requestURI} -> ${reply.status}")
        send(ex, reply.status, "application/json; charset=utf-8", reply.json.toString().toByteArray())
    }

    private fun request(ex: HttpExchange, params: List<String>): Req {
        val bytes = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        var body = JsonObject(emptyMap())
        val form = mutableMapOf<String, String>()
        val files = mutableMapOf<String, Pair<String?, ByteArray>>()
        when {
            type.startsWith("multipart/form-data") -> {
                val boundary = Regex("boundary=\"?([^\";]+)\"?").find(type)?.groupValues?.get(1) ?: throw ApiError(400, "bad_request", "Missing multipart boundary.")
                MultipartReader(Buffer().write(bytes), boundary).use { reader ->
                    while (true) {
                        val part = reader.nextPart() ?: break
                        val disposition = part.headers["Content-Disposition"].orEmpty()
                        val name = Regex("(?:^|;)\\s*name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                        val data = part.body.readByteArray()
                        if ("filename=" in disposition) files[name] = part.headers["Content-Type"] to data else form[name] = String(data)
                    }
                }
            }
            type.startsWith("application/x-www-form-urlencoded") -> form += decodePairs(String(bytes))
            bytes.isNotEmpty() -> body = runCatching { Json.parseToJsonElement(String(bytes)).jsonObject }
                .getOrElse { throw ApiError(400, "bad_request", "The request body is not a JSON object.") }
        }
        val bearer = ex.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()
        val language = ex.requestHeaders.getFirst("Accept-Language")?.substringBefore(',')?.substringBefore('-')?.substringBefore(';')
            ?.trim()?.lowercase()?.takeIf { it in setOf("th", "en", "lo") }
        return Req(params, decodePairs(ex.requestURI.rawQuery.orEmpty()), body, bearer, language, form, files)
    }

    private fun decodePairs(raw: String) = raw.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun serveAvatar(ex: HttpExchange, name: String) {
        val bytes = synchronized(backend.lock) { backend.avatars[name] }
        if (bytes == null) send(ex, 404, "application/json; charset=utf-8", obj("success" to false, "error_code" to "not_found", "message" to "Not found.").toString().toByteArray())
        else send(ex, 200, "image/jpeg", bytes)
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
