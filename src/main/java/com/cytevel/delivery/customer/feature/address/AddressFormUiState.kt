/*
 * Holds the address form's screen state: field values, per-field error messages, an optional map
 * location, and flags for loading, locating and saving.
 */
package com.cytevel.delivery.customer.feature.address

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.LatLng

/**
 * Every field has a default, so AddressFormUiState() is an empty form with no errors, no location
 * and no work in progress.
 */
data class AddressFormUiState(
    val isLoading: Boolean = false,
    val label: String = "",
    val recipientName: String = "",
    val phone: String = "",
    val address: String = "",
    val subdistrict: String = "",
    val district: String = "",
    val province: String = "",
    val postalCode: String = "",
    val note: String = "",
    val isDefault: Boolean = false,
    val location: LatLng? = null,
    val isLocating: Boolean = false,
    val labelError: UiText? = null,
    val recipientError: UiText? = null,
    val phoneError: UiText? = null,
    val addressError: UiText? = null,
    val locationError: UiText? = null,
    val formError: UiText? = null,
    val isSaving: Boolean = false,
)
