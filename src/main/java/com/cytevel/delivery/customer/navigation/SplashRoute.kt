/*
 * Declares a serializable singleton with no fields, so its encoded form carries no data beyond its
 * type.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data object SplashRoute
