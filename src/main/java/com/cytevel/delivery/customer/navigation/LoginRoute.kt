/*
 * Declares a serializable route with a fromWelcome flag that defaults to false when the caller
 * omits it.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data class LoginRoute(val fromWelcome: Boolean = false)
