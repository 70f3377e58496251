package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.core.common.AppError
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.core.utils.DateTimeFormatting
import com.cytevel.delivery.customer.core.utils.MoneyFormatter
import com.cytevel.delivery.customer.data.remote.dto.CancelOrderRequestDto
import com.cytevel.delivery.customer.data.remote.dto.OrderDto
import com.cytevel.delivery.customer.data.remote.dto.OrderPricingDto
import com.cytevel.delivery.customer.data.remote.dto.OrderReviewDto
import com.cytevel.delivery.customer.data.remote.dto.PaymentDto
import com.cytevel.delivery.customer.data.remote.dto.PlaceOrderRequestDto
import com.cytevel.delivery.customer.data.remote.dto.SubmitReviewRequestDto
import com.cytevel.delivery.customer.data.remote.dto.TrackingDto
import com.cytevel.delivery.customer.domain.model.CheckoutRequest
import com.cytevel.delivery.customer.domain.model.LatLng
import com.cytevel.delivery.customer.domain.model.Order
import com.cytevel.delivery.customer.domain.model.OrderItem
import com.cytevel.delivery.customer.domain.model.OrderItemOption
import com.cytevel.delivery.customer.domain.model.OrderPricing
import com.cytevel.delivery.customer.domain.model.OrderReview
import com.cytevel.delivery.customer.domain.model.OrderRider
import com.cytevel.delivery.customer.domain.model.OrderStatus
import com.cytevel.delivery.customer.domain.model.OrderTracking
import com.cytevel.delivery.customer.domain.model.Page
import com.cytevel.delivery.customer.domain.model.Payment
import com.cytevel.delivery.customer.domain.model.PaymentMethod
import com.cytevel.delivery.customer.domain.model.PaymentState
import com.cytevel.delivery.customer.domain.model.StatusChange
import com.cytevel.delivery.customer.domain.repository.CartRepository
import com.cytevel.delivery.customer.domain.repository.OrderRepository

import java.math.BigDecimal
import javax.inject.Inject

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull

/**
 * Holds only its four injected collaborators and keeps no order state, so every read goes to the
 * API through apiCaller.
 */
class OrderRepositoryImpl @Inject constructor(
    private val api: OrderApi,
    private val apiCaller: ApiCaller,
    private val cartRepository: CartRepository,
    private val json: Json,
) : OrderRepository {

    /**
     * The note and coupon are trimmed, and blank values become null. A note of "  " is sent as
     * null rather than an empty string.
     */
    override suspend fun place(request: CheckoutRequest): AppResult<Order> {
        val body = PlaceOrderRequestDto(
            paymentMethod = request.paymentMethod.apiValue,
            customerAddressId = request.addressId,
            customerNote = request.note?.trim()?.takeIf { it.isNotEmpty() },
            couponCode = request.couponCode?.trim()?.takeIf { it.isNotEmpty() },
        )
        // A failed call is returned as is, so only a successful placement reaches the cart refresh
        // below.
        val result: AppResult<Order> = when (val response = apiCaller.data { api.place(body) }) {
            is AppResult.Success -> AppResult.Success(response.data.toDomain())
            is AppResult.Failure -> response
        }
        // Re-sync the cart once the order has been placed.
        if (result is AppResult.Success) {
            // Nothing that refresh returns is inspected, so the placed order is returned whatever
            // the re-sync reports; only an exception thrown from it would stop the return.
            cartRepository.refresh()
        }
        return result
    }

    /**
     * Sends the filter string "active" when activeOnly is true and null otherwise. The envelope
     * call is used so the paging meta can be read alongside the list.
     */
    override suspend fun orders(activeOnly: Boolean, page: Int): AppResult<Page<Order>> =
        when (val result = apiCaller.envelope { api.orders(if (activeOnly) "active" else null, page) }) {
            is AppResult.Success -> {
                // Without meta the page defaults to 1 with hasNext false. A null data list gives a
                // Success with no items rather than a failure.
                val env = result.data
                AppResult.Success(
                    Page(
                        items = env.data.orEmpty().map { it.toDomain() },
                        page = env.meta?.currentPage ?: 1,
                        hasNext = env.meta?.hasNextPage ?: false,
                    )
                )
            }
            is AppResult.Failure -> result
        }

    override suspend fun order(id: String): AppResult<Order> =
        when (val result = apiCaller.data { api.order(id) }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    override suspend fun tracking(id: String): AppResult<OrderTracking> =
        when (val result = apiCaller.data { api.tracking(id) }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    override suspend fun cancel(id: String, reason: String?): AppResult<Order> =
        when (val result = apiCaller.data {
            // The cancel reason is trimmed, and a blank or null reason becomes null in the request
            // body.
            api.cancel(id, CancelOrderRequestDto(reason?.trim()?.takeIf { it.isNotEmpty() }))
        }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    /**
     * Success(null) means the order has no review yet, which callers can tell apart from a
     * Failure.
     */
    override suspend fun review(id: String): AppResult<OrderReview?> =
        when (val result = apiCaller.envelope { api.review(id) }) {
            is AppResult.Failure -> result
            is AppResult.Success -> {
                // No review yet may arrive as a null data field or a literal JSON null.
                val element = result.data.data
                if (element == null || element is JsonNull) {
                    AppResult.Success(null)
                } else {
                    // Decoding errors are caught here and returned as AppError.Unexpected, so a
                    // malformed review body does not throw out of the repository.
                    runCatching {
                        json.decodeFromJsonElement(OrderReviewDto.serializer(), element).toDomain()
                    }.fold(
                        onSuccess = { AppResult.Success(it) },
                        onFailure = { AppResult.Failure(AppError.Unexpected(it)) },
                    )
                }
            }
        }

    /**
     * Ratings are passed to the request exactly as given; no range check happens here. Only the
     * comment is trimmed and blanked to null.
     */
    override suspend fun submitReview(
        id: String,
        restaurantRating: Int,
        riderRating: Int?,
        comment: String?,
    ): AppResult<OrderReview> =
        when (val result = apiCaller.data {
            // The server's stored review comes back in the response and is mapped, so callers get
            // the saved values rather than their own inputs.
            api.submitReview(
                id,
                SubmitReviewRequestDto(
                    restaurantRating = restaurantRating,
                    riderRating = riderRating,
                    comment = comment?.trim()?.takeIf { it.isNotEmpty() },
                ),
            )
        }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    /**
     * Reads the current payment state of an order without changing it.
     */
    override suspend fun payment(id: String): AppResult<Payment> =
        when (val result = apiCaller.data { api.payment(id) }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }

    /**
     * Calls api.pay, not api.payment, and maps the returned PaymentDto the same way as payment().
     */
    override suspend fun startPayment(id: String): AppResult<Payment> =
        when (val result = apiCaller.data { api.pay(id) }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }
}

/**
 * A null or unparsable amount becomes BigDecimal.ZERO, so a missing price shows as 0 instead of
 * failing the whole mapping. For example, money(null) returns 0.
 */
private fun money(raw: String?): BigDecimal = MoneyFormatter.parse(raw) ?: BigDecimal.ZERO

/**
 * Method and status go through the enums' fromApi lookups, and the amount uses the zero fallback
 * from money.
 */
fun PaymentDto.toDomain() = Payment(
    id = id,
    method = PaymentMethod.fromApi(method),
    methodLabel = methodLabel,
    state = PaymentState.fromApi(status),
    amount = money(amount),
    currencyCode = currencyCode,
    qrPayload = qrPayload,
    expiresAt = DateTimeFormatting.parse(expiresAt),
    isExpired = isExpired,
)

/**
 * Fallbacks: statusLabel uses the raw status code, and restaurantKey tries restaurant.id before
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
    restaurantKey = restaurant?.slug ?: restaurant?.id ?: restaurantId,
    restaurantName = restaurant?.name.orEmpty(),
    restaurantPhone = restaurant?.phone,
    restaurantLogoUrl = restaurant?.logoUrl,
    deliveryRecipient = deliveryAddress?.recipientName,
    deliveryPhone = deliveryAddress?.phone,
    deliveryAddress = deliveryAddress?.let { a ->
        listOfNotNull(a.address, a.subdistrict, a.district, a.province, a.postalCode)
            .filter { it.isNotBlank() }
            .joinToString(" ")
    },
    items = items.map {
        // A null item name becomes an empty string, and unit and line prices use the zero
        // fallback. Options are mapped the same way, with null option names becoming empty.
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
        // When the order has no pricing block, a default-constructed OrderPricingDto is mapped
        // instead, so Order always carries an OrderPricing object.
        OrderPricing(
            currencyCode = it.currency,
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
    history = statusHistory.map { StatusChange(OrderStatus.fromApi(it.to), DateTimeFormatting.parse(it.at), it.note) },
    deliveryProofUrl = deliveryProofUrl,
    availableActions = availableActions,
)

/**
 * Restaurant, destination and rider locations are each optional on their own; a missing one maps
 * to null without affecting the others. riderLocation and riderLocationAt are read only through
 * rider, so both are absent whenever rider is null.
 */
fun TrackingDto.toDomain() = OrderTracking(
    status = OrderStatus.fromApi(status),
    statusLabel = statusLabel ?: status,
    estimatedDeliveryAt = DateTimeFormatting.parse(estimatedDeliveryAt),
    restaurant = restaurantLocation?.let { LatLng(it.latitude, it.longitude) },
    destination = deliveryLocation?.let { LatLng(it.latitude, it.longitude) },
    rider = rider?.let { OrderRider(it.name, it.phone, it.vehicleType, it.vehiclePlate) },
    riderLocation = rider?.location?.let { LatLng(it.latitude, it.longitude) },
    riderLocationAt = DateTimeFormatting.parse(rider?.location?.recordedAt),
)

/**
 * Copies the review fields one to one; merchantReply is carried through as received.
 */
fun OrderReviewDto.toDomain() = OrderReview(
    restaurantRating = restaurantRating,
    riderRating = riderRating,
    comment = comment,
    merchantReply = merchantReply,
)
