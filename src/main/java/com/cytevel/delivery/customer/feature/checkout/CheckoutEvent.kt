/*
 * Defines one-shot checkout outcomes; Placed carries the order that was placed.
 */
package com.cytevel.delivery.customer.feature.checkout

import com.cytevel.delivery.customer.domain.model.Order

sealed interface CheckoutEvent {
    /** The order was placed. */
    data class Placed(val order: Order) : CheckoutEvent
}
