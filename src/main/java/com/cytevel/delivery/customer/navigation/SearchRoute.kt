package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

/** Arama ekranı; sonuçlar için bkz. [SearchQueryRoute]. */
@Serializable
data object SearchRoute
