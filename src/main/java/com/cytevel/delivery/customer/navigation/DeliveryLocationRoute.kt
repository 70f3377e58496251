/*
 * Declares an argument-free serializable route; as a data object it has exactly one instance.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data object DeliveryLocationRoute
