/*
 * Turns each checkout event into a callback, handing a placed order to onPlaced.
 */
package com.cytevel.delivery.customer.feature.checkout

import com.cytevel.delivery.customer.domain.model.Order
import kotlinx.coroutines.flow.FlowCollector

internal class CheckoutEventCollector(
    private val onPlaced: (Order) -> Unit,
) : FlowCollector<CheckoutEvent> {
    override suspend fun emit(value: CheckoutEvent) {
        // The when covers the sealed interface exhaustively, so each new event type must be
        // handled here.
        when (value) {
            is CheckoutEvent.Placed -> onPlaced(value.order)
        }
    }
}
