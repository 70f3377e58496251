/*
 * Holds the notifications screen state: the loaded items, the last loaded page number, and the
 * flags that drive incremental loading.
 */
package com.cytevel.delivery.customer.feature.orders

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.AppNotification

data class NotificationsUiState(
    val isLoading: Boolean = true,
    val items: List<AppNotification> = emptyList(),
    val page: Int = 0,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: UiText? = null,
)
