/*
 * Holds address input fields: those of Address without the id and the service-area and
 * serviceability fields.
 */
package com.cytevel.delivery.customer.domain.model

data class AddressForm(
    val label: String,
    val recipientName: String,
    val phone: String,
    val address: String,
    val province: String?,
    val district: String?,
    val subdistrict: String?,
    val postalCode: String?,
    val latitude: Double,
    val longitude: Double,
    val note: String?,
    val isDefault: Boolean,
)
