/*
 * Models a saved delivery address with coordinates, default flag and service-area fields, plus a
 * one-line text summary.
 */
package com.cytevel.delivery.customer.domain.model

data class Address(
    val id: String,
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
    val serviceAreaId: String?,
    val serviceAreaName: String?,
    val isServiceable: Boolean,
) {
    /**
     * Skips null and blank parts and joins the rest in order with spaces, so address "5 Elm",
     * district "North", postal "10110" gives "5 Elm North 10110".
     */
    val summary: String
        get() = listOfNotNull(address, subdistrict, district, province, postalCode)
            .filter { it.isNotBlank() }
            .joinToString(" ")
}
