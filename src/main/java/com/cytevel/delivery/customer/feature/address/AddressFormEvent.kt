package com.cytevel.delivery.customer.feature.address

/**
 * Saved carries just the serviceable flag; ShowOutsideArea is sent instead for an address outside
 * every service area.
 */
sealed interface AddressFormEvent {
    data class Saved(val serviceable: Boolean) : AddressFormEvent
    data object ShowOutsideArea : AddressFormEvent
}
