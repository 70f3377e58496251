/*
 * Holds one cart warning, as listed in CartQuote.warnings; cartItemId may be null.
 */
package com.cytevel.delivery.customer.domain.model

data class CartWarning(
    val type: String,
    val cartItemId: String?,
)
