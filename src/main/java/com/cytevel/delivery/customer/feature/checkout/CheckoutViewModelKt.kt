@file:JvmName("CheckoutViewModelKt")

package com.cytevel.delivery.customer.feature.checkout

import com.cytevel.delivery.customer.domain.model.CartQuote

/** Whether this quote differs from the shown one in delivery fee, grand total or distance. */
fun CartQuote.differsFrom(shown: CartQuote?): Boolean = when {
    // No shown quote always counts as a change; fee and total then compare with compareTo.
    shown == null -> true
    else -> deliveryFeeFinal.compareTo(shown.deliveryFeeFinal) != 0
        || grandTotal.compareTo(shown.grandTotal) != 0
        || distanceKm != shown.distanceKm
}
