package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A payment of an order. Only id is required; amount is a decimal string and qr_payload may be
 * missing on polls.
 */
@Serializable
data class PaymentDto(
    val id: String,
    val method: String? = null,
    @SerialName("method_label") val methodLabel: String? = null,
    val status: String? = null,
    val amount: String? = null,
    @SerialName("currency_code") val currencyCode: String = "THB",
    @SerialName("qr_payload") val qrPayload: String? = null,
    @SerialName("expires_at") val expiresAt: String? = null,
    @SerialName("is_expired") val isExpired: Boolean = false,
)
