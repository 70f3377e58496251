package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

/** Search screen; for results see [SearchQueryRoute]. */
@Serializable
data object SearchRoute
