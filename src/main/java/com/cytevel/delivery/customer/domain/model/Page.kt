package com.cytevel.delivery.customer.domain.model

/** A single page of results, with whether more exist. */
data class Page<T>(
    val items: List<T>,
    val page: Int,
    val hasNext: Boolean,
)
