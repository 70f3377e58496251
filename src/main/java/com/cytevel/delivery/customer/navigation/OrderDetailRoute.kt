/*
 * Serializable route carrying one string id; two routes are equal when their ids match.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data class OrderDetailRoute(val id: String)
