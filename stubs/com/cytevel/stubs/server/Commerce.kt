// Stands in for the Cytevel backend's ordering side (the REST API behind BuildConfig.API_BASE_URL):
// carts (one restaurant per cart), coupons, quotes computed from the cart, orders placed from the
// cart with status history, cancellation, tracking with a rider position, PromptPay payments with an
// EMVCo QR payload and expiry, and reviews. Also the operator side the app has no screens for
// (moving an order along, moving its rider, marking a payment paid), called by tests and the console.
// Every change is pushed to the realtime replacement through Backend.broadcaster.
package com.cytevel.stubs.server

import kotlinx.serialization.json.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Holds all ordering state in the Backend's own maps (carts keyed by user id, orders, payments,
 * reviews) and builds each JSON reply from them when it is asked for. The quote function works out
 * prices again on each call from the current food and option prices. Placing an order takes one
 * quote, copies the lines' names and prices and the address into the order, then empties the cart,
 * so a placed order no longer follows the menu or the saved address. Each later status change,
 * whether from cancelOrder, advance or advanceTo, goes through changeStatus, which records history
 * before it overwrites the status and then broadcasts and notifies. advanceTo reaches a later
 * status only by single steps, so each step is recorded.
 */
val TIMELINE = listOf("pending", "confirmed", "preparing", "ready_for_pickup", "rider_assigned", "picked_up", "delivering", "delivered")
val CANCELLABLE = setOf("pending", "confirmed")
private val ITEM_WARNINGS = setOf("item_unavailable", "option_unavailable")

fun statusLabel(s: String) = when (s) {
    "ready_for_pickup" -> "Ready for pickup"
    "rider_assigned" -> "Rider assigned"
    "picked_up" -> "Picked up"
    "delivering" -> "On the way"
    else -> s.replaceFirstChar { it.uppercase() }
}

private fun methodLabel(m: String) = if (m == "promptpay") "PromptPay" else "Cash"

private fun warningMessage(type: String) = when (type) {
    "item_unavailable" -> "This item is no longer available."
    "option_unavailable" -> "A selected option is no longer available."
    "restaurant_closed" -> "The restaurant is not accepting orders right now."
    "below_minimum_order" -> "The order is below the restaurant's minimum."
    "address_required" -> "Choose a delivery address."
    "address_outside_area" -> "The delivery address is outside our service area."
    "delivery_unavailable" -> "This restaurant does not deliver to the chosen address."
    "coupon_invalid" -> "The coupon no longer applies to this cart."
    else -> type
}

// ── Cart ───────────────────────────────────────────────────────────────────────────────────

fun Backend.cartOf(u: User): Cart = carts.getOrPut(u.id) { Cart(nextId("cart"), u.id) }

fun Backend.optionsOf(f: Food, ids: List<String>) =
    ids.mapNotNull { id -> f.groups.firstNotNullOfOrNull { g -> g.options.firstOrNull { it.id == id }?.let { g to it } } }

/** Checks the chosen option ids against the item's active groups (required, min and max). */
fun Backend.validateOptions(f: Food, ids: List<String>) {
    val fail = { msg: String -> ApiError(422, "option_invalid", msg, mapOf("options" to listOf(msg))) }
    val groups = f.groups.filter { it.active }
    val chosen = ids.distinct()
    chosen.forEach { id ->
        val o = groups.flatMap { it.options }.firstOrNull { it.id == id } ?: throw fail("The selected option is invalid.")
        if (!o.available) throw fail("${o.name} is not available.")
    }
    groups.forEach { g ->
        val n = chosen.count { id -> g.options.any { it.id == id } }
        val min = if (g.required) maxOf(1, g.min) else g.min
        val max = g.max ?: if (g.type == "single") 1 else g.options.size
        if (n < min || n > max) throw fail("Choose between $min and $max for ${g.name}.")
    }
}

fun Backend.emptyCart(c: Cart) {
    c.lines.clear(); c.restaurantId = null; c.couponCode = null; c.updatedAt = Instant.now()
}

fun Backend.addToCart(u: User, foodId: String, quantity: Int, optionIds: List<String>, note: String?, replace: Boolean): Cart {
    if (quantity !in 1..99) invalid("quantity", "The quantity must be between 1 and 99.")
    val f = food(foodId)
    val r = restaurantOfFood(foodId)
    if (f == null || r == null || !f.available) throw ApiError(422, "item_not_orderable", "This item is not available.")
    if (!isOpen(r)) throw ApiError(422, "restaurant_closed", "${r.name} is not accepting orders right now.")
    validateOptions(f, optionIds)
    val c = cartOf(u)
    if (replace) emptyCart(c)
    if (c.lines.isNotEmpty() && c.restaurantId != r.id)
        throw ApiError(409, "cart_restaurant_conflict", "Your cart holds items from another restaurant.")
    c.restaurantId = r.id
    val opts = optionIds.distinct()
    val same = c.lines.firstOrNull { it.foodId == f.id && it.optionIds.toSet() == opts.toSet() && it.note == note }
    if (same != null) same.quantity = minOf(99, same.quantity + quantity)
    else c.lines += CartLine(nextId("cartline"), f.id, quantity, note, opts, money(f.price))
    c.updatedAt = Instant.now()
    return c
}

fun Backend.addCartItem(req: Req): Reply {
    val u = user(req)
    val foodId = req.str("food_item_id") ?: invalid("food_item_id", "The food item id field is required.")
    val replace = req.q("replace") in setOf("true", "1") || req.q("confirm_clear_cart") in setOf("true", "1")
    val note = req.str("note", "special_instructions")?.trim()?.takeIf { it.isNotEmpty() }
    return ok(cartJson(addToCart(u, foodId, req.int("quantity") ?: 1, req.list("options", "option_ids").orEmpty(), note, replace)))
}

fun Backend.updateCartItem(req: Req): Reply {
    val u = user(req)
    val c = cartOf(u)
    val line = c.lines.firstOrNull { it.id == req.params[0] } ?: notFound("Cart item")
    val quantity = req.int("quantity")
    if (req.has("quantity") && (quantity == null || quantity !in 1..99)) invalid("quantity", "The quantity must be between 1 and 99.")
    val options = req.list("options", "option_ids")
    options?.let { validateOptions(food(line.foodId)!!, it) }
    quantity?.let { line.quantity = it }
    if (req.has("note") || req.has("special_instructions")) line.note = req.str("note", "special_instructions")?.trim()?.takeIf { it.isNotEmpty() }
    options?.let { line.optionIds = it.distinct() }
    c.updatedAt = Instant.now()
    return ok(cartJson(c))
}

fun Backend.removeCartItem(req: Req): Reply {
    val c = cartOf(user(req))
    if (!c.lines.removeIf { it.id == req.params[0] }) notFound("Cart item")
    if (c.lines.isEmpty()) emptyCart(c)
    c.updatedAt = Instant.now()
    return ok(cartJson(c))
}

fun Backend.clearCart(req: Req): Reply = cartOf(user(req)).let { emptyCart(it); ok(cartJson(it)) }

fun Backend.cart(req: Req): Reply = ok(cartJson(cartOf(user(req))))

fun Backend.setCartAddress(req: Req): Reply {
    val u = user(req)
    val id = req.str("customer_address_id", "address_id") ?: invalid("customer_address_id", "The customer address id field is required.")
    val a = myAddress(u, id)
    if (areaAt(a.latitude, a.longitude) == null) throw ApiError(422, "address_outside_area", "This address is outside our delivery area.")
    val c = cartOf(u)
    c.addressId = a.id
    c.updatedAt = Instant.now()
    return ok(cartJson(c))
}

fun Backend.coupon(code: String) = seed.coupons.firstOrNull { it.code.equals(code, ignoreCase = true) }
    ?.takeIf { it.expiresAt == null || Instant.parse(it.expiresAt).isAfter(Instant.now()) }

fun Backend.applyCoupon(req: Req): Reply {
    val c = cartOf(user(req))
    val code = req.str("code")?.trim()?.uppercase()?.takeIf { it.isNotEmpty() } ?: invalid("code", "The code field is required.")
    checkCoupon(c, code)
    c.couponCode = code
    c.updatedAt = Instant.now()
    return ok(cartJson(c))
}

private fun Backend.checkCoupon(c: Cart, code: String) {
    val cp = coupon(code) ?: throw ApiError(422, "validation_failed", "Coupon is invalid", mapOf("code" to listOf("Coupon is invalid or expired.")))
    if (c.lines.isEmpty()) throw ApiError(422, "cart_empty", "Your cart is empty.")
    if (quote(c).subtotal < money(cp.minSubtotal))
        throw ApiError(422, "validation_failed", "Coupon is invalid", mapOf("code" to listOf("This coupon needs a subtotal of at least ${cp.minSubtotal}.")))
}

fun Backend.removeCoupon(req: Req): Reply = cartOf(user(req)).let { it.couponCode = null; it.updatedAt = Instant.now(); ok(cartJson(it)) }

fun Backend.cartJson(c: Cart): JsonObject {
    val r = c.restaurantId?.let { restaurant(it) }
    val cp = c.couponCode?.let { coupon(it) }
    return obj(
        "id" to c.id, "restaurant_id" to r?.id,
        "restaurant" to r?.let {
            obj("id" to it.id, "slug" to it.slug, "name" to it.name, "logo_url" to null, "minimum_order" to money(it.minimumOrder).toDouble(),
                "is_accepting_orders" to isOpen(it), "service_area_id" to it.areaId)
        },
        "currency" to (r?.let { area(it.areaId)?.currency } ?: "THB"), "customer_address_id" to c.addressId,
        "address" to c.addressId?.let { addresses[it] }?.let(::addressJson),
        "discount_id" to cp?.let { "coupon-${it.code}" }, "coupon" to cp?.let { obj("code" to it.code, "name" to it.name) }, "note" to null,
        "items" to c.lines.map { l ->
            val f = food(l.foodId)!!
            obj("id" to l.id, "food_item_id" to f.id, "name" to f.name, "image_url" to null, "is_orderable" to f.available,
                "quantity" to l.quantity, "unit_price" to l.unitPrice, "current_price" to money(f.price), "note" to l.note,
                "options" to optionsOf(f, l.optionIds).map { (g, o) ->
                    obj("food_option_id" to o.id, "group_id" to g.id, "option_group_id" to g.id, "group_name" to g.name,
                        "name" to o.name, "price_adjustment" to money(o.price))
                })
        },
        "item_count" to c.lines.sumOf { it.quantity }, "updated_at" to c.updatedAt,
    )
}

// ── Quote ──────────────────────────────────────────────────────────────────────────────────

/** Prices the cart at today's prices; the same cart state always gives the same quote. */
fun Backend.quote(c: Cart): Quote {
    val r = c.restaurantId?.let { restaurant(it) }
    val warnings = mutableListOf<Pair<String, String?>>()
    var subtotal = BigDecimal.ZERO
    c.lines.forEach { l ->
        val f = food(l.foodId)!!
        val opts = optionsOf(f, l.optionIds)
        if (!f.available) warnings += "item_unavailable" to l.id
        else if (opts.any { !it.second.available }) warnings += "option_unavailable" to l.id
        subtotal += (money(f.price) + opts.fold(BigDecimal.ZERO) { a, o -> a + money(o.second.price) }) * BigDecimal(l.quantity)
    }
    val a = c.addressId?.let { addresses[it] }
    val aArea = a?.let { areaAt(it.latitude, it.longitude) }
    var distance: Double? = null
    var fee = BigDecimal.ZERO
    var deliverable = false
    if (r != null) {
        fee = money(seed.deliveryBaseFee)
        when {
            a == null -> warnings += "address_required" to null
            aArea == null -> warnings += "address_outside_area" to null
            aArea.id != r.areaId -> warnings += "delivery_unavailable" to null
            else -> {
                distance = round2(distanceKm(r.latitude, r.longitude, a.latitude, a.longitude))
                fee = (fee + money(seed.deliveryPerKm) * BigDecimal(distance)).setScale(0, RoundingMode.CEILING)
                deliverable = true
            }
        }
        if (!isOpen(r)) warnings += "restaurant_closed" to null
    }
    val cp = c.couponCode?.let { coupon(it) }?.takeIf { subtotal >= money(it.minSubtotal) }
    if (c.couponCode != null && cp == null) warnings += "coupon_invalid" to null
    var discount = BigDecimal.ZERO
    if (cp?.percent != null) {
        discount = (subtotal * BigDecimal(cp.percent)).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
        cp.maxDiscount?.let { discount = discount.min(money(it)) }
    }
    cp?.amount?.let { discount = discount + money(it).min(subtotal) }
    val feeDiscount = if (cp?.freeDelivery == true) fee else BigDecimal.ZERO
    val minimum = money(r?.minimumOrder)
    if (r != null && subtotal < minimum) warnings += "below_minimum_order" to null
    val canCheckout = c.lines.isNotEmpty() && r != null && isOpen(r) && deliverable && subtotal >= minimum && warnings.none { it.first in ITEM_WARNINGS }
    return Quote(r?.let { area(it.areaId)?.currency } ?: "THB", subtotal, discount, fee, feeDiscount, minimum, distance, cp?.code, warnings, canCheckout)
}

fun Backend.quoteJson(c: Cart, q: Quote) = obj(
    "currency" to q.currency, "subtotal" to q.subtotal, "discount_total" to q.discount, "delivery_fee" to q.deliveryFee,
    "delivery_fee_discount" to q.deliveryFeeDiscount, "delivery_fee_final" to q.deliveryFeeFinal, "service_fee" to BigDecimal.ZERO,
    "tax_total" to BigDecimal.ZERO, "rounding_adjustment" to BigDecimal.ZERO, "grand_total" to q.grandTotal,
    "minimum_order" to q.minimumOrder, "meets_minimum_order" to q.meetsMinimum,
    "discount" to q.couponCode?.let { obj("code" to it, "amount" to q.discount + q.deliveryFeeDiscount) },
    "delivery" to obj("distance_km" to q.distanceKm, "fee" to q.deliveryFee),
    "warnings" to q.warnings.map { obj("type" to it.first, "cart_item_id" to it.second, "message" to warningMessage(it.first)) },
    "cart_id" to c.id, "can_checkout" to q.canCheckout,
)

fun Backend.cartQuote(req: Req): Reply = cartOf(user(req)).let { ok(quoteJson(it, quote(it))) }

// ── Orders ─────────────────────────────────────────────────────────────────────────────────

/** Places the user's cart as an order (the checks run in the order the app expects their codes). */
fun Backend.place(u: User, method: String?, addressId: String?, note: String?, couponCode: String?): Order {
    val c = cartOf(u)
    addressId?.let { c.addressId = myAddress(u, it).id }
    if (c.lines.isEmpty()) throw ApiError(422, "cart_empty", "Your cart is empty.")
    couponCode?.trim()?.uppercase()?.takeIf { it.isNotEmpty() }?.let { checkCoupon(c, it); c.couponCode = it }
    val r = restaurant(c.restaurantId!!)
    if (!isOpen(r)) throw ApiError(422, "restaurant_closed", "${r.name} is not accepting orders right now.")
    val q = quote(c)
    if (q.warnings.any { it.first in ITEM_WARNINGS }) throw ApiError(422, "item_not_orderable", "Some items are no longer available.")
    val a = c.addressId?.let { addresses[it] } ?: invalid("customer_address_id", "Choose a delivery address.")
    val aArea = areaAt(a.latitude, a.longitude) ?: throw ApiError(422, "address_outside_area", "This address is outside our delivery area.")
    if (aArea.id != r.areaId) throw ApiError(422, "delivery_unavailable", "${r.name} does not deliver to this address.")
    if (!q.meetsMinimum) throw ApiError(422, "below_minimum_order", "The minimum order is ${q.minimumOrder.m()}.")
    if (method !in setOf("cash", "promptpay")) invalid("payment_method", "The selected payment method is invalid.")
    val id = nextId("order")
    val lines = c.lines.map { l ->
        val f = food(l.foodId)!!
        OrderLine(nextId("orderline"), f.id, f.name, money(f.price), l.quantity,
            optionsOf(f, l.optionIds).map { (g, o) -> Triple(g.name, o.name, money(o.price)) }, l.note)
    }
    val snapshot = Address(a.id, u.id, a.label, a.recipientName, a.phone, a.address, a.province, a.district, a.subdistrict,
        a.postalCode, a.latitude, a.longitude, a.note, a.isDefault)
    val p = Payment("p" + nextId("payment"), id, u.id, method!!, q.grandTotal)
    val now = Instant.now()
    val o = Order(id, "A${1000 + id.toInt()}", u.id, r.id, lines, q, snapshot, note?.trim()?.takeIf { it.isNotEmpty() }, p, now)
    if (method == "promptpay") issueQr(p, o)
    o.history += HistoryEntry(null, "pending", "customer", null, now)
    o.timestamps["placed_at"] = now
    orders[id] = o
    payments[p.id] = p
    emptyCart(c)
    notify(u.id, "order.placed", "Order #${o.number} placed", "We've sent your order to ${r.name}.", o.id, "pending")
    return o
}

fun Backend.placeOrder(req: Req): Reply {
    val u = user(req)
    return ok(orderJson(place(u, req.str("payment_method"), req.str("customer_address_id", "address_id"),
        req.str("customer_note", "note"), req.str("coupon_code"))), 201)
}

fun Backend.myOrder(u: User, id: String) = orders[id]?.takeIf { it.userId == u.id } ?: notFound("Order")

fun Backend.eta(o: Order): Instant = o.placedAt.plusSeconds(60L * (restaurant(o.restaurantId).preparationTime + 10 + ((o.quote.distanceKm ?: 0.0) * 3).toLong()))

fun Backend.orderJson(o: Order): JsonObject {
    val r = restaurant(o.restaurantId)
    val a = o.address
    val q = o.quote
    return obj(
        "id" to o.id, "order_number" to o.number, "status" to o.status, "status_label" to statusLabel(o.status),
        "payment_status" to o.payment.status, "payment_method" to o.payment.method, "payment_method_label" to methodLabel(o.payment.method),
        "delivery_proof_url" to null, "restaurant_id" to r.id,
        "restaurant" to obj("id" to r.id, "slug" to r.slug, "name" to r.name, "phone" to r.phone, "logo_url" to null),
        "delivery_address" to obj("label" to a.label, "recipient_name" to a.recipientName, "phone" to a.phone, "address" to a.address,
            "subdistrict" to a.subdistrict, "district" to a.district, "province" to a.province, "postal_code" to a.postalCode,
            "latitude" to a.latitude, "longitude" to a.longitude),
        "items" to o.lines.map { l ->
            obj("id" to l.id, "food_item_id" to l.foodId, "name" to l.name, "image_url" to null, "unit_price" to l.unitPrice,
                "quantity" to l.quantity, "options_total" to l.optionsTotal, "line_total" to l.lineTotal, "note" to l.note,
                "options" to l.options.map { obj("group" to it.first, "name" to it.second, "price_adjustment" to it.third) })
        },
        "pricing" to obj("currency" to q.currency, "currency_code" to q.currency, "subtotal" to q.subtotal, "discount_total" to q.discount,
            "delivery_fee" to q.deliveryFee, "delivery_fee_discount" to q.deliveryFeeDiscount, "service_fee" to BigDecimal.ZERO,
            "tax_total" to BigDecimal.ZERO, "grand_total" to q.grandTotal, "distance_km" to q.distanceKm),
        "estimated_prep_minutes" to r.preparationTime, "estimated_delivery_at" to eta(o), "customer_note" to o.note,
        "cancel_reason" to o.cancelReason, "cancelled_by_role" to o.cancelledBy,
        "rider" to o.rider?.let { obj("id" to it.id, "name" to it.name, "phone" to it.phone, "vehicle_type" to it.vehicleType, "vehicle_plate" to it.vehiclePlate) },
        "payment" to paymentJson(o.payment),
        "status_history" to o.history.map { obj("from" to it.from, "to" to it.to, "by_role" to it.byRole, "note" to it.note, "at" to it.at) },
        "available_actions" to if (o.status in CANCELLABLE) listOf("cancelled") else emptyList(),
        "timestamps" to o.timestamps, "created_at" to o.placedAt,
    )
}

fun Backend.orderList(req: Req): Reply {
    val u = user(req)
    val active = req.q("status") == "active"
    val list = orders.values.filter { it.userId == u.id && (!active || it.status !in setOf("delivered", "cancelled")) }.reversed()
    return page(list, req) { orderJson(it) }
}

fun Backend.orderDetail(req: Req): Reply = ok(orderJson(myOrder(user(req), req.params[0])))

fun Backend.cancelOrder(req: Req): Reply {
    val o = myOrder(user(req), req.params[0])
    if (o.status !in CANCELLABLE) throw ApiError(409, "order_transition", "This order can no longer be cancelled.")
    o.cancelReason = req.str("reason")?.trim()?.takeIf { it.isNotEmpty() }
    o.cancelledBy = "customer"
    o.payment.status = if (o.payment.status == "succeeded") "refunded" else "cancelled"
    changeStatus(o, "cancelled", "customer", o.cancelReason)
    return ok(orderJson(o))
}

fun Backend.tracking(req: Req): Reply {
    val o = myOrder(user(req), req.params[0])
    val r = restaurant(o.restaurantId)
    return ok(obj(
        "order_id" to o.id, "order_number" to o.number, "status" to o.status, "status_label" to statusLabel(o.status),
        "estimated_delivery_at" to eta(o),
        "restaurant_location" to obj("latitude" to r.latitude, "longitude" to r.longitude),
        "delivery_location" to obj("latitude" to o.address.latitude, "longitude" to o.address.longitude),
        "rider" to o.rider?.let {
            obj("id" to it.id, "name" to it.name, "phone" to it.phone, "vehicle_type" to it.vehicleType, "vehicle_plate" to it.vehiclePlate,
                "location" to o.riderLat?.let { lat -> obj("latitude" to lat, "longitude" to o.riderLng, "heading" to o.riderHeading, "recorded_at" to o.riderAt) })
        },
    ))
}

/** Records a status change, moves the rider where the change puts it, and tells the app (socket + notification). */
fun Backend.changeStatus(o: Order, to: String, byRole: String, note: String? = null) {
    val now = Instant.now()
    o.history += HistoryEntry(o.status, to, byRole, note, now)
    o.status = to
    o.timestamps["${to}_at"] = now
    val r = restaurant(o.restaurantId)
    when (to) {
        "rider_assigned" -> {
            o.rider = seed.riders[riderTurn++ % seed.riders.size]
            placeRider(o, r.latitude + 0.004, r.longitude + 0.004, null)
        }
        "picked_up" -> placeRider(o, r.latitude, r.longitude, null)
        "delivered" -> {
            placeRider(o, o.address.latitude, o.address.longitude, null)
            if (o.payment.method == "cash") o.payment.status = "succeeded"
        }
    }
    broadcaster("private-order.${o.id}", "order.updated", obj("order_id" to o.id, "status" to to, "status_label" to statusLabel(to)))
    val (title, body) = when (to) {
        "confirmed" -> "Order #${o.number} confirmed" to "${r.name} accepted your order."
        "preparing" -> "Order #${o.number} is being prepared" to "${r.name} is cooking your food."
        "ready_for_pickup" -> "Order #${o.number} is ready" to "Your food is waiting for a rider."
        "rider_assigned" -> "A rider is on the way to ${r.name}" to "${o.rider!!.name} will pick up order #${o.number}."
        "picked_up" -> "Order #${o.number} picked up" to "${o.rider?.name} has your food."
        "delivering" -> "Order #${o.number} is on the way" to "${o.rider?.name} is heading to you."
        "delivered" -> "Order #${o.number} delivered" to "Enjoy your meal! Tap to rate your order."
        else -> "Order #${o.number} cancelled" to (note ?: "The order was cancelled.")
    }
    notify(o.userId, "order.status_changed", title, body, o.id, to)
}

private fun Backend.placeRider(o: Order, lat: Double, lng: Double, heading: Double?) {
    val fromLat = o.riderLat
    val fromLng = o.riderLng
    o.riderHeading = heading ?: if (fromLat != null && fromLng != null && (fromLat != lat || fromLng != lng)) bearing(fromLat, fromLng, lat, lng) else o.riderHeading
    o.riderLat = round6(lat)
    o.riderLng = round6(lng)
    o.riderAt = Instant.now()
    broadcaster("private-order.${o.id}", "rider.location", obj(
        "order_id" to o.id, "latitude" to o.riderLat, "longitude" to o.riderLng, "heading" to o.riderHeading, "recorded_at" to o.riderAt,
    ))
}

private fun bearing(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val p1 = Math.toRadians(lat1)
    val p2 = Math.toRadians(lat2)
    val dl = Math.toRadians(lng2 - lng1)
    val deg = Math.toDegrees(atan2(sin(dl) * cos(p2), cos(p1) * sin(p2) - sin(p1) * cos(p2) * cos(dl)))
    return round2((deg + 360) % 360)
}

// ── Payments ───────────────────────────────────────────────────────────────────────────────

/** A fresh PromptPay (EMVCo) QR payload for the payment's amount, valid for 15 minutes. */
fun Backend.issueQr(p: Payment, o: Order = orders.getValue(p.orderId)) {
    fun f(id: String, v: String) = id + "%02d".format(v.length) + v
    val target = restaurant(o.restaurantId).promptpayId
    val body = f("00", "01") + f("01", "12") + f("29", f("00", "A000000677010111") + f("01", "0066" + target.removePrefix("0"))) +
        f("53", "764") + f("54", p.amount.m()) + f("58", "TH") + f("62", f("05", "${o.number}-${nextId("qr")}")) + "6304"
    var crc = 0xFFFF
    body.toByteArray().forEach { b ->
        crc = crc xor ((b.toInt() and 0xFF) shl 8)
        repeat(8) { crc = (if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1) and 0xFFFF }
    }
    p.qrPayload = body + "%04X".format(crc)
    p.expiresAt = Instant.now().plusSeconds(15 * 60)
}

private fun Payment.expired() = status == "pending" && expiresAt?.isAfter(Instant.now()) == false

fun Backend.paymentJson(p: Payment) = obj(
    "id" to p.id, "order_id" to p.orderId, "method" to p.method, "method_label" to methodLabel(p.method), "status" to p.status,
    "amount" to p.amount, "currency_code" to "THB", "currency" to "THB", "qr_payload" to p.qrPayload,
    "expires_at" to p.expiresAt, "is_expired" to p.expired(),
)

fun Backend.myPayment(req: Req): Payment {
    val u = user(req)
    return payments[req.params[0]]?.takeIf { it.userId == u.id } ?: notFound("Payment")
}

fun Backend.payment(req: Req): Reply = ok(paymentJson(myPayment(req)))

/** Idempotent: keeps a live QR, renews an expired one, leaves a settled payment as it is. */
fun Backend.pay(req: Req): Reply {
    val p = myPayment(req)
    if (p.method != "promptpay") throw ApiError(422, "payment_not_payable", "This order is paid in cash on delivery.")
    if (p.status == "pending" && (p.qrPayload == null || p.expired())) issueQr(p)
    return ok(paymentJson(p))
}

// ── Reviews ────────────────────────────────────────────────────────────────────────────────

fun Backend.reviewJson(r: Review) = obj(
    "id" to r.id, "restaurant_rating" to r.rating, "rider_rating" to r.riderRating, "comment" to r.comment,
    "merchant_reply" to r.merchantReply, "created_at" to r.createdAt,
)

fun Backend.orderReview(req: Req): Reply = ok(myOrder(user(req), req.params[0]).review?.let(::reviewJson))

fun Backend.submitReview(req: Req): Reply {
    val u = user(req)
    val o = myOrder(u, req.params[0])
    if (o.status != "delivered") throw ApiError(422, "review_not_allowed", "Only delivered orders can be reviewed.")
    if (o.review != null) throw ApiError(409, "review_exists", "This order has already been reviewed.")
    val e = Errors()
    val rating = req.int("restaurant_rating")
    val riderRating = req.int("rider_rating")
    val comment = req.str("comment")?.trim()?.takeIf { it.isNotEmpty() }
    if (rating == null || rating !in 1..5) e.add("restaurant_rating", "The restaurant rating must be between 1 and 5.")
    if (req.has("rider_rating") && (riderRating == null || riderRating !in 1..5)) e.add("rider_rating", "The rider rating must be between 1 and 5.")
    if ((comment?.length ?: 0) > 1000) e.add("comment", "The comment may not be greater than 1000 characters.")
    e.check()
    val rv = Review(nextId("review"), o.restaurantId, u.name, rating!!, riderRating, comment, null, Instant.now())
    o.review = rv
    reviews += rv
    return ok(reviewJson(rv), 201)
}

// ── Seed orders and the operator side (no HTTP route; called by StubServers) ─────────────────

fun Backend.placeSeedOrder(s: SeedOrder) {
    val u = findLogin(s.user) ?: error("seed order: no user ${s.user}")
    s.items.forEachIndexed { i, l -> addToCart(u, l.food, l.quantity, l.options, null, replace = i == 0) }
    val address = myAddresses(u).firstOrNull { it.isDefault } ?: error("seed order: ${s.user} has no default address")
    advanceTo(place(u, s.paymentMethod, address.id, null, null), s.status)
}

fun Backend.orderOf(orderId: String) = orders[orderId] ?: throw IllegalArgumentException("No order $orderId")

/** Moves the order one step along pending → … → delivered; returns the new status. */
fun Backend.advance(o: Order): String {
    val i = TIMELINE.indexOf(o.status)
    check(i in 0 until TIMELINE.size - 1) { "Order ${o.id} is ${o.status}; it cannot move on" }
    val to = TIMELINE[i + 1]
    changeStatus(o, to, when (to) { "confirmed", "preparing", "ready_for_pickup" -> "merchant"; "rider_assigned" -> "system"; else -> "rider" })
    return to
}

/** Steps the order forward, one recorded change at a time, until it reaches [status]. */
fun Backend.advanceTo(o: Order, status: String) {
    if (status == "cancelled") {
        o.cancelledBy = "merchant"; o.cancelReason = "Cancelled by the restaurant"
        o.payment.status = if (o.payment.status == "succeeded") "refunded" else "cancelled"
        changeStatus(o, "cancelled", "merchant", o.cancelReason)
        return
    }
    require(TIMELINE.indexOf(status) >= TIMELINE.indexOf(o.status)) { "Order ${o.id} is already past $status" }
    while (o.status != status) advance(o)
}

fun Backend.moveRider(o: Order, lat: Double, lng: Double, heading: Double?) {
    check(o.rider != null) { "Order ${o.id} has no rider yet" }
    placeRider(o, lat, lng, heading)
}

fun Backend.markPaid(p: Payment) {
    if (p.status == "succeeded") return
    check(p.status == "pending") { "Payment ${p.id} is ${p.status}" }
    p.status = "succeeded"
    val o = orders.getValue(p.orderId)
    o.timestamps["paid_at"] = Instant.now()
    broadcaster("private-order.${o.id}", "order.updated", obj("order_id" to o.id, "status" to o.status, "status_label" to statusLabel(o.status)))
    notify(o.userId, "payment.succeeded", "Payment received", "We received ${p.amount.m()} THB for order #${o.number}.", o.id, o.status)
}
