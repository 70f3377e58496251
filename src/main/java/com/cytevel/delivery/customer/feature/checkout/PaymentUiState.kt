/*
 * Holds the payment screen's state. isPaid is true only when a loaded payment has reached
 * SUCCEEDED.
 */
package com.cytevel.delivery.customer.feature.checkout

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.Payment
import com.cytevel.delivery.customer.domain.model.PaymentState

data class PaymentUiState(
    val isLoading: Boolean = true,
    val payment: Payment? = null,
    val error: UiText? = null,
    val isRefreshing: Boolean = false,
) {
    /**
     * A null payment gives false, so loading or failed states never read as paid.
     */
    val isPaid: Boolean get() = payment?.state == PaymentState.SUCCEEDED
}
