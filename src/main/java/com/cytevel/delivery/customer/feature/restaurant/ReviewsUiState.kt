/*
 * Holds one immutable snapshot of a paged reviews list: loading flags, accumulated reviews, last
 * page number, whether more exist, and error.
 */
package com.cytevel.delivery.customer.feature.restaurant

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.Review

data class ReviewsUiState(
    val isLoading: Boolean = true,
    val reviews: List<Review> = emptyList(),
    val page: Int = 0,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: UiText? = null,
)
