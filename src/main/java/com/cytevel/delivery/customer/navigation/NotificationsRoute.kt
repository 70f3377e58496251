/*
 * Serializable route with no arguments; as a data object it exists as a single instance.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data object NotificationsRoute
