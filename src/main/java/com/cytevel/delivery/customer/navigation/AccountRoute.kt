package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

// Typed navigation destinations.

@Serializable
data object AccountRoute
