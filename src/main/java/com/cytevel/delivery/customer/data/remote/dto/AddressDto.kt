/*
 * Holds one customer address in its JSON form, mapping snake_case keys to Kotlin properties and
 * nesting the matching service area as a HomeAreaDto.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id has no default, so decoding fails when it is missing; any other absent key becomes null,
 * 0.0 coordinates or false flags.
 */
@Serializable
data class AddressDto(
    val id: String,
    val label: String? = null,
    @SerialName("recipient_name") val recipientName: String? = null,
    val phone: String? = null,
    val address: String? = null,
    val province: String? = null,
    val district: String? = null,
    val subdistrict: String? = null,
    @SerialName("postal_code") val postalCode: String? = null,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val note: String? = null,
    @SerialName("is_default") val isDefault: Boolean = false,
    @SerialName("service_area_id") val serviceAreaId: String? = null,
    @SerialName("is_serviceable") val isServiceable: Boolean = false,
    @SerialName("service_area") val serviceArea: HomeAreaDto? = null,
)
