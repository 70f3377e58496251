/*
 * Declares the welcome route as a serializable singleton navigation destination that takes no
 * arguments.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data object WelcomeRoute
