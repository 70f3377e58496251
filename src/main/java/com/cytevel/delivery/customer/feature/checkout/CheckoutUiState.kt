/*
 * Holds the checkout screen's state and works out whether the order can be placed from the cart
 * address, quote, connection and placing flag.
 */
package com.cytevel.delivery.customer.feature.checkout

import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.Cart
import com.cytevel.delivery.customer.domain.model.CartQuote
import com.cytevel.delivery.customer.domain.model.PaymentMethod

data class CheckoutUiState(
    val cart: Cart? = null,
    val quote: CartQuote? = null,
    val isLoadingQuote: Boolean = true,
    val quoteError: UiText? = null,
    val paymentMethod: PaymentMethod = PaymentMethod.CASH,
    val note: String = "",
    val isPlacing: Boolean = false,
    val error: UiText? = null,
    val isOnline: Boolean = true,
) {
    /**
     * A missing cart counts as having no address. The no-address check comes first, so the
     * serviceability check only runs on an address that exists.
     */
    val addressProblem: UiText? get() = when {
        cart?.address == null -> UiText.Res(R.string.checkout_error_no_address)
        !cart.address.isServiceable -> UiText.Res(R.string.address_not_serviceable)
        else -> null
    }

    /**
     * Example: online, not placing, serviceable address, but quote still null gives false, because
     * quote?.canCheckout == true needs a loaded quote.
     */
    val canPlace: Boolean get() = isOnline && !isPlacing
        && addressProblem == null && quote?.canCheckout == true
}
