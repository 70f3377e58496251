/*
 * Holds a cart price quote decoded from JSON with kotlinx.serialization, with money amounts as
 * strings and snake_case keys mapped to camelCase properties. Only subtotal and grandTotal lack
 * defaults, so decoding fails if either key is missing.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * discount may be any JSON element and delivery a raw object, so whoever reads them must check
 * their shape. Missing flags default to meetsMinimumOrder true and canCheckout false, and a
 * missing currency becomes "THB".
 */
@Serializable
data class CartQuoteDto(
    val currency: String = "THB",
    val subtotal: String,
    @SerialName("discount_total")         val discountTotal: String = "0.00",
    @SerialName("delivery_fee")           val deliveryFee: String = "0.00",
    @SerialName("delivery_fee_discount")  val deliveryFeeDiscount: String = "0.00",
    @SerialName("delivery_fee_final")     val deliveryFeeFinal: String = "0.00",
    @SerialName("service_fee")            val serviceFee: String = "0.00",
    @SerialName("tax_total")              val taxTotal: String = "0.00",
    @SerialName("rounding_adjustment")    val roundingAdjustment: String = "0.00",
    @SerialName("grand_total")            val grandTotal: String,
    @SerialName("minimum_order")          val minimumOrder: String = "0.00",
    @SerialName("meets_minimum_order")    val meetsMinimumOrder: Boolean = true,
    val discount: JsonElement? = null,
    val delivery: JsonObject? = null,
    val warnings: List<CartWarningDto> = emptyList(),
    @SerialName("cart_id")                val cartId: String? = null,
    @SerialName("can_checkout")           val canCheckout: Boolean = false,
)
