/*
 * Serializable route with no arguments; its one instance encodes with no fields.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data object OrdersRoute
