package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

/** Search results; [query] is the search text. */
@Serializable
data class SearchQueryRoute(val query: String)
