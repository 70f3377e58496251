/*
 * Holds one address as a request body, serialized by kotlinx with snake_case names for three
 * fields.
 */
package com.cytevel.delivery.customer.data.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields without defaults, including latitude and longitude, must be present when decoding; the
 * others may be left out.
 */
@Serializable
data class AddressRequestDto(
    val label: String,
    @SerialName("recipient_name") val recipientName: String,
    val phone: String,
    val address: String,
    val province: String? = null,
    val district: String? = null,
    val subdistrict: String? = null,
    @SerialName("postal_code") val postalCode: String? = null,
    val latitude: Double,
    val longitude: Double,
    val note: String? = null,
    @SerialName("is_default") val isDefault: Boolean = false,
)
