package com.cytevel.delivery.customer.domain.model

/**
 * Wrapper for a value that may come from a local cache.
 *
 * When [isStale] is true, [data] is cached and may be outdated. When it is false, [data] is the
 * fresh server response.
 */
data class Cached<T>(
    val data: T,
    val isStale: Boolean,
)
