/*
 * Converts network DTOs into the app's domain models for the home feed, restaurant cards and
 * details, menus, reviews, addresses, carts and price quotes. Each function is a stateless
 * extension with no required call order, and the nested shapes reuse one another: the home feed
 * maps its banners and cards, the menu maps every food item, and the cart maps its address. Money
 * strings go through MoneyFormatter in two ways. Amounts the model needs use money() and become
 * zero when they are null or unparseable, while optional amounts call MoneyFormatter.parse
 * directly and stay null. Restaurant shapes with no service area fall back to the "THB" currency
 * code.
 */
package com.cytevel.delivery.customer.data.mapper

import com.cytevel.delivery.customer.core.utils.DateTimeFormatting
import com.cytevel.delivery.customer.core.utils.MoneyFormatter
import com.cytevel.delivery.customer.data.remote.dto.AddressDto
import com.cytevel.delivery.customer.data.remote.dto.BannerDto
import com.cytevel.delivery.customer.data.remote.dto.CartDto
import com.cytevel.delivery.customer.data.remote.dto.CartQuoteDto
import com.cytevel.delivery.customer.data.remote.dto.FoodItemDto
import com.cytevel.delivery.customer.data.remote.dto.HomeDto
import com.cytevel.delivery.customer.data.remote.dto.PublicReviewDto
import com.cytevel.delivery.customer.data.remote.dto.RestaurantCardDto
import com.cytevel.delivery.customer.data.remote.dto.RestaurantDto
import com.cytevel.delivery.customer.data.remote.dto.RestaurantMenuDto
import com.cytevel.delivery.customer.data.remote.dto.ServiceAreaDto
import com.cytevel.delivery.customer.domain.model.Address
import com.cytevel.delivery.customer.domain.model.Banner
import com.cytevel.delivery.customer.domain.model.BannerLink
import com.cytevel.delivery.customer.domain.model.BusinessHour
import com.cytevel.delivery.customer.domain.model.Cart
import com.cytevel.delivery.customer.domain.model.CartLine
import com.cytevel.delivery.customer.domain.model.CartLineOption
import com.cytevel.delivery.customer.domain.model.CartQuote
import com.cytevel.delivery.customer.domain.model.CartRestaurant
import com.cytevel.delivery.customer.domain.model.CartWarning
import com.cytevel.delivery.customer.domain.model.HomeCategory
import com.cytevel.delivery.customer.domain.model.HomeFeed
import com.cytevel.delivery.customer.domain.model.MenuItem
import com.cytevel.delivery.customer.domain.model.MenuOption
import com.cytevel.delivery.customer.domain.model.MenuSection
import com.cytevel.delivery.customer.domain.model.OptionGroup
import com.cytevel.delivery.customer.domain.model.PopularMenu
import com.cytevel.delivery.customer.domain.model.Restaurant
import com.cytevel.delivery.customer.domain.model.RestaurantCard
import com.cytevel.delivery.customer.domain.model.RestaurantMenu
import com.cytevel.delivery.customer.domain.model.Review
import com.cytevel.delivery.customer.domain.model.SelectionType
import com.cytevel.delivery.customer.domain.model.ServiceArea
import java.math.BigDecimal
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive

// Unparseable amounts fall back to zero.
private fun String?.money(): BigDecimal = MoneyFormatter.parse(this) ?: BigDecimal.ZERO
/**
 * Builds the BigDecimal from the double's decimal string rather than its binary value, so 0.1
 * becomes exactly 0.1 and not the long binary expansion that BigDecimal(0.1) would give; exponent
 * forms such as "1.0E-5" are also accepted by the String constructor.
 */
private fun Double.money(): BigDecimal = BigDecimal(toString())

/**
 * Arguments are passed by position, so their order must match ServiceArea's parameter order.
 * Swapping two of the same type, such as distanceKm and radiusKm if both are numbers, would still
 * compile but store wrong values.
 */
fun ServiceAreaDto.toDomain() = ServiceArea(id, name, province, currencyCode, distanceKm, radiusKm)

/**
 * Each popular menu's price goes through money() and so shows as zero when missing. Its
 * originalPrice uses parse directly, so a missing or unparseable value stays null and no
 * strike-through price is implied.
 */
fun HomeDto.toDomain() = HomeFeed(
    banners = banners.map { it.toDomain() },
    categories = categories.map { HomeCategory(it.id, it.name, it.iconUrl, it.emoji) },
    featured = featuredRestaurants.map { it.toDomain() },
    popularMenus = popularMenus.map {
        // restaurantKey falls back to the restaurant id when the slug is null. Both it and
        // restaurantName are null when the item has no restaurant.
        PopularMenu(
            id = it.id,
            name = it.name,
            imageUrl = it.imageUrl,
            price = it.price.money(),
            originalPrice = MoneyFormatter.parse(it.originalPrice),
            currencyCode = it.currencyCode,
            restaurantKey = it.restaurant?.slug ?: it.restaurant?.id,
            restaurantName = it.restaurant?.name,
        )
    },
)

/**
 * linkType is matched exactly and is case-sensitive, so "Restaurant", an unknown type or null all
 * map to BannerLink.NONE while linkValue is still copied. Callers should therefore check link
 * before using linkValue.
 */
fun BannerDto.toDomain() = Banner(
    id = id,
    title = title,
    subtitle = subtitle,
    ctaLabel = ctaLabel,
    imageUrl = imageUrl,
    backgroundColor = backgroundColor,
    link = when (linkType) {
        "restaurant" -> BannerLink.RESTAURANT
        "url" -> BannerLink.URL
        "category" -> BannerLink.CATEGORY
        else -> BannerLink.NONE
    },
    linkValue = linkValue,
)

// ── Home card ────────────────────────────────────────────────────────────────

fun RestaurantCardDto.toDomain() = RestaurantCard(
    id = id,
    slug = slug,
    name = name,
    coverUrl = coverUrl,
    logoUrl = logoUrl,
    emoji = emoji,
    rating = rating,
    ratingCount = ratingCount,
    etaMin = etaMin,
    etaMax = etaMax,
    deliveryFeeFrom = MoneyFormatter.parse(deliveryFeeFrom),
    currencyCode = currencyCode,
    isOpen = isOpen,
    badge = badge?.label,
    isFavorite = isFavorite,
)

/** Builds a card from the full restaurant shape, which has no `emoji`/`badge`. */
fun RestaurantDto.toCard() = RestaurantCard(
    id = id,
    slug = slug,
    name = name,
    coverUrl = coverUrl,
    logoUrl = logoUrl,
    emoji = null,
    rating = rating,
    ratingCount = ratingCount,
    etaMin = preparationTime,
    etaMax = preparationTime?.let { it + 10 },
    deliveryFeeFrom = null,
    currencyCode = serviceArea?.currencyCode ?: "THB",
    isOpen = isAcceptingOrders,
    badge = null,
    isFavorite = false,
    distanceKm = distanceKm,
)

// ── Restaurant detail ────────────────────────────────────────────────────────

fun RestaurantDto.toDomain() = Restaurant(
    id = id,
    slug = slug,
    name = name,
    description = description,
    address = address,
    phone = phone,
    logoUrl = logoUrl,
    coverUrl = coverUrl,
    isAcceptingOrders = isAcceptingOrders,
    businessHours = businessHours.map {
        // Positional construction again, so the argument order must follow BusinessHour's
        // parameters; isClosed is copied as given, even when opensAt and closesAt are also set.
        BusinessHour(it.dayOfWeek, it.dayName, it.opensAt, it.closesAt, it.isClosed)
    },
    preparationTime = preparationTime,
    minimumOrder = minimumOrder.money(),
    rating = rating,
    ratingCount = ratingCount,
    currencyCode = serviceArea?.currencyCode ?: "THB",
)

// ── Menu tree ────────────────────────────────────────────────────────────────

fun FoodItemDto.toDomain(): MenuItem {
    // Drop inactive groups + option-less groups and unavailable options;
    // sort groups and options by sortOrder.
    val groups = optionGroups
        .filter { it.isActive && it.options.isNotEmpty() }
        .sortedBy { it.sortOrder }
        .map { g ->
            OptionGroup(
                id = g.id,
                name = g.name,
                selectionType = if (g.selectionType == "multiple") SelectionType.MULTIPLE else SelectionType.SINGLE,
                isRequired = g.isRequired,
                minSelect = g.minSelect,
                maxSelect = g.maxSelect,
                options = g.options
                    .filter { it.isAvailable }
                    .sortedBy { it.sortOrder }
                    .map { MenuOption(it.id, it.name, it.priceAdjustment.money(), it.isDefault) },
            )
        }
    // originalPrice is kept only when hasDiscount is true. A server value sent without the flag is
    // dropped, and with the flag it can still be null if it doesn't parse. price falls back to
    // zero through money(). The option groups built above keep only active groups that have at
    // least one option before filtering out unavailable options. A group whose options are all
    // unavailable therefore survives with an empty options list.
    return MenuItem(
        id = id,
        restaurantId = restaurantId,
        name = name,
        description = description,
        imageUrl = imageUrl,
        price = price.money(),
        originalPrice = if (hasDiscount) MoneyFormatter.parse(originalPrice) else null,
        currencyCode = currency,
        isOrderable = isOrderable,
        isRecommended = isRecommended,
        optionGroups = groups,
    )
}

/**
 * Every category with a null id maps to the same "uncategorized" id, so several such sections can
 * share one id. A null name becomes an empty string.
 */
fun RestaurantMenuDto.toDomain() = RestaurantMenu(
    isAcceptingOrders = restaurant.isAcceptingOrders,
    minimumOrder = restaurant.minimumOrder.money(),
    sections = categories.map { tree ->
        MenuSection(
            id = tree.category.id ?: "uncategorized",
            name = tree.category.name ?: "",
            items = tree.items.map { it.toDomain() },
        )
    },
)

// ── Reviews ──────────────────────────────────────────────────────────────────

fun PublicReviewDto.toDomain() = Review(
    id = id,
    rating = rating,
    comment = comment,
    merchantReply = merchantReply,
    reviewer = reviewer,
    createdAt = DateTimeFormatting.parse(createdAt),
)

// ── Addresses ────────────────────────────────────────────────────────────────

fun AddressDto.toDomain() = Address(
    id = id,
    label = label ?: "",
    recipientName = recipientName ?: "",
    phone = phone ?: "",
    address = address ?: "",
    province = province,
    district = district,
    subdistrict = subdistrict,
    postalCode = postalCode,
    latitude = latitude,
    longitude = longitude,
    note = note,
    isDefault = isDefault,
    serviceAreaId = serviceAreaId,
    serviceAreaName = serviceArea?.name,
    isServiceable = isServiceable,
)

// ── Cart ────────────────────────────────────────────────────────────────────

fun CartDto.toDomain() = Cart(
    id = id,
    restaurant = restaurant?.let {
        // A null restaurant yields a cart with no restaurant rather than an error. Its
        // minimumOrder becomes zero when missing, which makes any minimum-order check on this
        // model pass.
        CartRestaurant(
            id = it.id,
            slug = it.slug,
            name = it.name,
            logoUrl = it.logoUrl,
            minimumOrder = it.minimumOrder.money(),
            isAcceptingOrders = it.isAcceptingOrders,
            serviceAreaId = it.serviceAreaId,
        )
    },
    currencyCode = currency,
    addressId = customerAddressId,
    address = address?.toDomain(),
    couponCode = coupon?.code,
    couponName = coupon?.name,
    lines = items.map { item ->
        CartLine(
            id = item.id,
            foodItemId = item.foodItemId,
            name = item.name ?: "",
            imageUrl = item.imageUrl,
            isOrderable = item.isOrderable,
            quantity = item.quantity,
            unitPrice = item.unitPrice.money(),
            currentPrice = MoneyFormatter.parse(item.currentPrice),
            note = item.note,
            options = item.options.map {
                // A missing option name becomes an empty string and a missing or unparseable
                // priceAdjustment becomes zero. A broken option therefore adds nothing to the line
                // price instead of failing the whole cart mapping. By contrast, the line's
                // currentPrice above stays null when absent, while unitPrice falls back to zero.
                CartLineOption(
                    optionId = it.foodOptionId,
                    groupId = it.groupId,
                    groupName = it.groupName,
                    name = it.name ?: "",
                    priceAdjustment = it.priceAdjustment.money(),
                )
            },
        )
    },
    itemCount = itemCount,
)

/**
 * Every amount in the quote falls back to zero through money(), so a missing grandTotal is shown
 * as 0 and is not reported as an error. canCheckout and meetsMinimumOrder are copied from the
 * server rather than derived from these amounts. distanceKm is read from the untyped delivery JSON
 * under "distance_km". It is null when delivery or the key is absent or the value isn't numeric,
 * and a quoted numeric string such as "3.5" still parses. jsonPrimitive throws if the value is an
 * object or array.
 */
fun CartQuoteDto.toDomain() = CartQuote(
    currencyCode = currency,
    subtotal = subtotal.money(),
    discountTotal = discountTotal.money(),
    deliveryFee = deliveryFee.money(),
    deliveryFeeDiscount = deliveryFeeDiscount.money(),
    deliveryFeeFinal = deliveryFeeFinal.money(),
    serviceFee = serviceFee.money(),
    taxTotal = taxTotal.money(),
    roundingAdjustment = roundingAdjustment.money(),
    grandTotal = grandTotal.money(),
    minimumOrder = minimumOrder.money(),
    meetsMinimumOrder = meetsMinimumOrder,
    distanceKm = delivery?.get("distance_km")?.jsonPrimitive?.doubleOrNull,
    warnings = warnings.map { CartWarning(it.type, it.cartItemId) },
    canCheckout = canCheckout,
)
