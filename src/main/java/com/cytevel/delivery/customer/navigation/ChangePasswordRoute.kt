/*
 * Declares a serializable singleton holding no state or arguments.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data object ChangePasswordRoute
