package com.cytevel.delivery.customer.feature.address

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.Address

/**
 * Starts as loading so the first frame shows a spinner before load() runs.
 */
data class AddressListUiState(
    val isLoading: Boolean = true,
    val addresses: List<Address> = emptyList(),
    val error: UiText? = null,
    /** The id currently being acted on — disables further actions. */
    val busyId: String? = null,
)
