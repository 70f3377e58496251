/*
 * Declares an argument-free serializable route object; all uses share one instance and compare
 * equal.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data object HomeRoute
