package com.cytevel.delivery.customer.feature.address

/**
 * Saved is the only event and carries just the serviceable flag.
 */
sealed interface AddressFormEvent {
    data class Saved(val serviceable: Boolean) : AddressFormEvent
}
