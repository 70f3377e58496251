/*
 * Turns a callback into a flow collector that calls onBack for each Unit the flow emits.
 */
package com.cytevel.delivery.customer.feature.profile

import kotlinx.coroutines.flow.FlowCollector

internal class OnBackCollector(
    private val onBack: () -> Unit,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        onBack()
    }
}
