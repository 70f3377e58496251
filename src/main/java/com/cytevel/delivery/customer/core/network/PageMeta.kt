package com.cytevel.delivery.customer.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Paging block of a list response (Laravel style). */
@Serializable
data class PageMeta(
    @SerialName("current_page") val currentPage: Int = 1,
    @SerialName("last_page") val lastPage: Int = 1,
) {
    val hasNextPage: Boolean get() = currentPage < lastPage
}
