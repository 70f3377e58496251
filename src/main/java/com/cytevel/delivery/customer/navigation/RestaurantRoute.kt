/*
 * Holds one string key in a serializable value that kotlinx.serialization can encode and decode.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data class RestaurantRoute(val key: String)
