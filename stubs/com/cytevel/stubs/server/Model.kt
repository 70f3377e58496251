// Stands in for the Cytevel backend's database: the in-memory records of the REST replacement
// (users, tokens, service areas, restaurants and menus, carts, addresses, orders, payments, reviews,
// notifications) and the seed file they start from (stubs/seed.json).
package com.cytevel.stubs.server

import kotlinx.serialization.Serializable
import java.math.BigDecimal
import java.time.Instant

// ── Catalog, read from the seed as it is (camelCase keys in the seed file) ────────────────────

@Serializable
class Seed(
    val timezone: String = "Asia/Bangkok",
    val deliveryBaseFee: String = "15.00",
    val deliveryPerKm: String = "5.00",
    val areas: List<Area>,
    val categories: List<Category> = emptyList(),
    val banners: List<Banner> = emptyList(),
    val restaurants: List<Restaurant>,
    val coupons: List<Coupon> = emptyList(),
    val riders: List<Rider> = emptyList(),
    val users: List<SeedUser>,
    val reviews: List<SeedReview> = emptyList(),
    val orders: List<SeedOrder> = emptyList(),
)

@Serializable
class Area(
    val id: String, val code: String, val name: String, val province: String,
    val latitude: Double, val longitude: Double, val radiusKm: Double,
    val currency: String = "THB", val active: Boolean = true,
)

@Serializable
class Category(val id: String, val slug: String, val name: String, val emoji: String? = null, val color: String? = null)

@Serializable
class Banner(
    val id: String, val areaId: String, val title: String, val subtitle: String? = null, val cta: String? = null,
    val color: String? = null, val linkType: String? = null, val linkValue: String? = null,
)

@Serializable
class Hours(val day: Int, val opens: String = "00:00", val closes: String = "24:00", val closed: Boolean = false)

@Serializable
class Restaurant(
    val id: String, val slug: String, val name: String, val description: String, val address: String,
    val phone: String, val areaId: String, val latitude: Double, val longitude: Double,
    val emoji: String? = null, val cuisines: List<String> = emptyList(),
    var acceptingOrders: Boolean = true, val preparationTime: Int = 20, val minimumOrder: String = "0.00",
    val featured: Boolean = false, val badge: String? = null, val promptpayId: String = "0812345678",
    val hours: List<Hours> = (1..7).map { Hours(it) }, val menu: List<MenuCategory> = emptyList(),
)

@Serializable
class MenuCategory(val id: String, val name: String, val slug: String, val items: List<Food>)

@Serializable
class Food(
    val id: String, val name: String, val description: String? = null, val price: String,
    val originalPrice: String? = null, var available: Boolean = true, val recommended: Boolean = false,
    val preparationTime: Int? = null, val groups: List<OptionGroup> = emptyList(),
)

@Serializable
class OptionGroup(
    val id: String, val name: String, val type: String = "single", val required: Boolean = false,
    val min: Int = 0, val max: Int? = null, val active: Boolean = true, val options: List<Option>,
)

@Serializable
class Option(val id: String, val name: String, val price: String = "0.00", val isDefault: Boolean = false, var available: Boolean = true)

/** percent: share of the subtotal; amount: fixed discount; freeDelivery: the delivery fee is waived. */
@Serializable
class Coupon(
    val code: String, val name: String, val percent: Int? = null, val maxDiscount: String? = null,
    val amount: String? = null, val freeDelivery: Boolean = false, val minSubtotal: String = "0.00",
    val expiresAt: String? = null,
)

@Serializable
class Rider(val id: String, val name: String, val phone: String, val vehicleType: String, val vehiclePlate: String)

@Serializable
class SeedUser(
    val name: String, val email: String? = null, val phone: String? = null, val password: String,
    val roles: List<String>, val locale: String? = "th", val birthDate: String? = null, val gender: String? = null,
    val defaultAreaId: String? = null, val addresses: List<SeedAddress> = emptyList(),
)

@Serializable
class SeedAddress(
    val label: String, val recipientName: String, val phone: String, val address: String,
    val province: String? = null, val district: String? = null, val subdistrict: String? = null,
    val postalCode: String? = null, val latitude: Double, val longitude: Double, val note: String? = null,
    val isDefault: Boolean = false,
)

@Serializable
class SeedReview(val restaurant: String, val reviewer: String, val rating: Int, val comment: String? = null, val merchantReply: String? = null)

/** Placed through the real cart and checkout path at load time, then moved along to [status]. */
@Serializable
class SeedOrder(val user: String, val items: List<SeedLine>, val paymentMethod: String = "cash", val status: String = "pending")

@Serializable
class SeedLine(val food: String, val quantity: Int = 1, val options: List<String> = emptyList())

// ── Runtime records ────────────────────────────────────────────────────────────────────────

class User(
    val id: String, var name: String, var email: String?, var phone: String?, var passwordHash: String,
    val roles: List<String>, var locale: String?, var birthDate: String? = null, var gender: String? = null,
    var defaultAreaId: String? = null, var active: Boolean = true, var avatarUrl: String? = null, var emailVerified: Boolean = false,
)

/** An access token; [successor] is set once it has been refreshed into a newer one. */
class Token(val value: String, val userId: String, var expiresAt: Instant, var revoked: Boolean = false) {
    var successor: String? = null
    var rotatedAt: Instant? = null
}

class Address(
    val id: String, val userId: String, var label: String, var recipientName: String, var phone: String,
    var address: String, var province: String?, var district: String?, var subdistrict: String?,
    var postalCode: String?, var latitude: Double, var longitude: Double, var note: String?, var isDefault: Boolean,
)

class CartLine(val id: String, val foodId: String, var quantity: Int, var note: String?, var optionIds: List<String>, val unitPrice: BigDecimal)

class Cart(val id: String, val userId: String) {
    var restaurantId: String? = null
    var addressId: String? = null
    var couponCode: String? = null
    val lines = mutableListOf<CartLine>()
    var updatedAt: Instant = Instant.now()
}

class OrderLine(
    val id: String, val foodId: String, val name: String, val unitPrice: BigDecimal, val quantity: Int,
    val options: List<Triple<String, String, BigDecimal>>, val note: String?,
) {
    val optionsTotal: BigDecimal get() = options.fold(BigDecimal.ZERO) { a, o -> a + o.third }
    val lineTotal: BigDecimal get() = (unitPrice + optionsTotal) * BigDecimal(quantity)
}

class Payment(val id: String, val orderId: String, val userId: String, val method: String, val amount: BigDecimal) {
    var status = "pending"
    var qrPayload: String? = null
    var expiresAt: Instant? = null
}

class HistoryEntry(val from: String?, val to: String, val byRole: String, val note: String?, val at: Instant)

class Order(
    val id: String, val number: String, val userId: String, val restaurantId: String, val lines: List<OrderLine>,
    val quote: Quote, val address: Address, val note: String?, val payment: Payment, val placedAt: Instant,
) {
    var status = "pending"
    val history = mutableListOf<HistoryEntry>()
    val timestamps = linkedMapOf<String, Instant>()
    var cancelReason: String? = null
    var cancelledBy: String? = null
    var rider: Rider? = null
    var riderLat: Double? = null
    var riderLng: Double? = null
    var riderHeading: Double? = null
    var riderAt: Instant? = null
    var review: Review? = null
}

class Review(
    val id: String, val restaurantId: String, val reviewer: String, val rating: Int, val riderRating: Int?,
    val comment: String?, val merchantReply: String?, val createdAt: Instant,
)

class Notification(
    val id: String, val userId: String, val event: String, val title: String, val body: String,
    val orderId: String?, val status: String?, val createdAt: Instant,
) {
    var readAt: Instant? = null
}

class DeviceToken(val token: String, var userId: String, var deviceName: String?, var platform: String?)

/** The priced state of a cart (also frozen into an order). */
class Quote(
    val currency: String, val subtotal: BigDecimal, val discount: BigDecimal, val deliveryFee: BigDecimal,
    val deliveryFeeDiscount: BigDecimal, val minimumOrder: BigDecimal, val distanceKm: Double?,
    val couponCode: String?, val warnings: List<Pair<String, String?>>, val canCheckout: Boolean,
) {
    val deliveryFeeFinal: BigDecimal get() = deliveryFee - deliveryFeeDiscount
    val grandTotal: BigDecimal get() = subtotal - discount + deliveryFeeFinal
    val meetsMinimum: Boolean get() = subtotal >= minimumOrder
}

/** An error answered as the app's ApiErrorBody: status, error_code, message and field errors. */
class ApiError(val status: Int, val code: String, message: String, val errors: Map<String, List<String>>? = null) :
    RuntimeException(message)
