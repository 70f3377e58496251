package com.cytevel.delivery.customer.feature.orders

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.Order

/** Immutable UI state of the orders list. */
data class OrdersUiState(
    val isLoggedIn: Boolean = true,
    val activeOnly: Boolean = true,
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val orders: List<Order> = emptyList(),
    val page: Int = 0,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: UiText? = null,
)
