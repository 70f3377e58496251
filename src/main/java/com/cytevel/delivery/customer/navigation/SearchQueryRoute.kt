package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

/** Arama sonuçları; [query] arama metni. */
@Serializable
data class SearchQueryRoute(val query: String)
