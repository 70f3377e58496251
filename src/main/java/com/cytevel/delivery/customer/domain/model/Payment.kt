package com.cytevel.delivery.customer.domain.model

import java.math.BigDecimal
import java.time.OffsetDateTime

/**
 * A payment attached to an order. [qrPayload] is the content to render as a
 * QR code, when present.
 */
data class Payment(
    val id: String,
    val method: PaymentMethod?,
    /** Display label for the payment method, or null when there is none. */
    val methodLabel: String?,
    val state: PaymentState,
    val amount: BigDecimal,
    val currencyCode: String,
    val qrPayload: String?,
    val expiresAt: OffsetDateTime?,
    val isExpired: Boolean,
)
