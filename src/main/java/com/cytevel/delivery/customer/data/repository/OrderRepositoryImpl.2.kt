package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.utils.DateTimeFormatting
import com.cytevel.delivery.customer.core.utils.MoneyFormatter
import com.cytevel.delivery.customer.data.remote.dto.OrderDto
import com.cytevel.delivery.customer.data.remote.dto.OrderPricingDto
import com.cytevel.delivery.customer.data.remote.dto.OrderReviewDto
import com.cytevel.delivery.customer.data.remote.dto.PaymentDto
import com.cytevel.delivery.customer.data.remote.dto.TrackingDto
import com.cytevel.delivery.customer.domain.model.LatLng
import com.cytevel.delivery.customer.domain.model.Order
import com.cytevel.delivery.customer.domain.model.OrderItem
import com.cytevel.delivery.customer.domain.model.OrderItemOption
import com.cytevel.delivery.customer.domain.model.OrderPricing
import com.cytevel.delivery.customer.domain.model.OrderReview
import com.cytevel.delivery.customer.domain.model.OrderRider
import com.cytevel.delivery.customer.domain.model.OrderStatus
import com.cytevel.delivery.customer.domain.model.OrderTracking
import com.cytevel.delivery.customer.domain.model.Payment
import com.cytevel.delivery.customer.domain.model.PaymentMethod
import com.cytevel.delivery.customer.domain.model.PaymentState
import com.cytevel.delivery.customer.domain.model.StatusChange
import java.math.BigDecimal

/**
 * Null or unparsable amounts become zero, so a missing price is indistinguishable from a real
 * zero.
 */
private fun money(raw: String?): BigDecimal = MoneyFormatter.parse(raw) ?: BigDecimal.ZERO

/**
 * The amount goes through money, so an unparsable value shows as zero rather than failing the
 * mapping.
 */
fun PaymentDto.toDomain() = Payment(
    id = id,
    method = PaymentMethod.fromApi(method),
    methodLabel = methodLabel,
    status = PaymentState.fromApi(status),
    amount = money(amount),
    currencyCode = currencyCode,
    qrPayload = qrPayload,
    expiresAt = DateTimeFormatting.parse(expiresAt),
    isExpired = isExpired,
)

/**
 * Fallbacks: statusLabel uses the raw status code, and restaurantSlug tries restaurant.id before
 * restaurantId. The address drops null and blank parts, so ["A", null, " ", "B"] gives "A B".
 * placedAt prefers timestamps["placed_at"] over createdAt.
 */
fun OrderDto.toDomain() = Order(
    id = id,
    orderNumber = orderNumber,
    status = OrderStatus.fromApi(status),
    statusLabel = statusLabel ?: status,
    paymentMethod = PaymentMethod.fromApi(paymentMethod),
    paymentMethodLabel = paymentMethodLabel,
    paymentStatus = paymentStatus,
    restaurantId = restaurant?.id ?: restaurantId,
    restaurantSlug = restaurant?.slug ?: restaurant?.id ?: restaurantId,
    restaurantName = restaurant?.name.orEmpty(),
    restaurantPhone = restaurant?.phone,
    restaurantLogoUrl = restaurant?.logoUrl,
    recipientName = deliveryAddress?.recipientName,
    recipientPhone = deliveryAddress?.phone,
    deliveryAddressLabel = deliveryAddress?.let { a ->
        listOfNotNull(a.address, a.subdistrict, a.district, a.province, a.postalCode)
            .filter { it.isNotBlank() }
            .joinToString(" ")
    },
    items = items.map {
        // lineTotal comes from the server and is not recomputed from quantity, unitPrice and
        // options.
        OrderItem(
            id = it.id,
            name = it.name.orEmpty(),
            imageUrl = it.imageUrl,
            quantity = it.quantity,
            unitPrice = money(it.unitPrice),
            lineTotal = money(it.lineTotal),
            note = it.note,
            options = it.options.map { o ->
                OrderItemOption(group = o.group, name = o.name.orEmpty(), priceAdjustment = money(o.priceAdjustment))
            },
        )
    },
    pricing = (pricing ?: OrderPricingDto()).let {
        // A missing pricing block is replaced by a default DTO, so pricing is never null. Every
        // amount still goes through money.
        OrderPricing(
            currency = it.currency,
            subtotal = money(it.subtotal),
            discountTotal = money(it.discountTotal),
            deliveryFee = money(it.deliveryFee),
            deliveryFeeDiscount = money(it.deliveryFeeDiscount),
            serviceFee = money(it.serviceFee),
            taxTotal = money(it.taxTotal),
            grandTotal = money(it.grandTotal),
            distanceKm = it.distanceKm,
        )
    },
    estimatedDeliveryAt = DateTimeFormatting.parse(estimatedDeliveryAt),
    placedAt = DateTimeFormatting.parse(timestamps["placed_at"] ?: createdAt),
    customerNote = customerNote,
    cancelReason = cancelReason,
    rider = rider?.let { OrderRider(it.name, it.phone, it.vehicleType, it.vehiclePlate) },
    payment = payment?.toDomain(),
    statusHistory = statusHistory.map { StatusChange(OrderStatus.fromApi(it.to), DateTimeFormatting.parse(it.at), it.note) },
    deliveryProofUrl = deliveryProofUrl,
    availableActions = availableActions,
)

/**
 * Rider position is read from the nested rider object, so riderLocation is null whenever rider is
 * absent.
 */
fun TrackingDto.toDomain() = OrderTracking(
    status = OrderStatus.fromApi(status),
    statusLabel = statusLabel ?: status,
    estimatedDeliveryAt = DateTimeFormatting.parse(estimatedDeliveryAt),
    restaurantLocation = restaurantLocation?.let { LatLng(it.latitude, it.longitude) },
    deliveryLocation = deliveryLocation?.let { LatLng(it.latitude, it.longitude) },
    rider = rider?.let { OrderRider(it.name, it.phone, it.vehicleType, it.vehiclePlate) },
    riderLocation = rider?.location?.let { LatLng(it.latitude, it.longitude) },
    riderLocationAt = DateTimeFormatting.parse(rider?.location?.recordedAt),
)

fun OrderReviewDto.toDomain() = OrderReview(
    restaurantRating = restaurantRating,
    riderRating = riderRating,
    comment = comment,
    merchantReply = merchantReply,
)
