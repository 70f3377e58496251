package com.cytevel.delivery.customer.feature.cart

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.Cart
import com.cytevel.delivery.customer.domain.model.CartQuote

data class CartUiState(
    val isLoggedIn: Boolean = false,
    val isOnline: Boolean = true,
    val cart: Cart? = null,
    val isLoading: Boolean = true,
    val errorMessage: UiText? = null,
    val quote: CartQuote? = null,
    val isQuoteLoading: Boolean = false,
    val quoteError: UiText? = null,
    val busyLineIds: Set<String> = emptySet(),
    val couponInput: String = "",
    val couponMessage: UiText? = null,
    val isApplyingCoupon: Boolean = false,
) {
    /**
     * Ids of cart lines reported unavailable by the quote warnings
     * (item or option unavailable), plus lines the local cart marks
     * as not orderable.
     */
    fun unavailableLineIds(): Set<String> {
        // Warnings without a cartItemId are dropped, since they cannot be matched to a line.
        val fromWarnings = quote?.warnings
            ?.filter { it.type == "item_unavailable" || it.type == "option_unavailable" }
            ?.mapNotNull { it.cartItemId }
            ?.toSet()
            .orEmpty()
        val fromLocalSnapshot = cart?.lines
            ?.filterNot { it.isOrderable }
            ?.map { it.id }
            .orEmpty()
        // Set union, so a line that is both warned about and locally non-orderable appears only
        // once.
        return fromWarnings + fromLocalSnapshot
    }

    /**
     * Checkout disabled when:
     *  - the device is offline,
     *  - the cart is missing or empty,
     *  - any line is unavailable,
     *  - a line is busy, or
     *  - the loaded quote doesn't meet the minimum order.
     */
    fun canProceed(): Boolean {
        val current = cart ?: return false
        if (!isOnline || current.isEmpty) return false
        // Any busy line blocks checkout, whether or not it is unavailable.
        if (unavailableLineIds().isNotEmpty() || busyLineIds.isNotEmpty()) return false
        // With no quote loaded yet, the minimum-order check does not block checkout; only a loaded
        // quote can fail it.
        return quote?.meetsMinimumOrder ?: true
    }
}
