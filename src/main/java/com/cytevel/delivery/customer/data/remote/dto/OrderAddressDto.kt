package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The delivery address copied onto an order; every field is optional. */
@Serializable
data class OrderAddressDto(
    @SerialName("recipient_name") val recipientName: String? = null,
    val phone: String? = null,
    val address: String? = null,
    val subdistrict: String? = null,
    val district: String? = null,
    val province: String? = null,
    @SerialName("postal_code") val postalCode: String? = null,
)
