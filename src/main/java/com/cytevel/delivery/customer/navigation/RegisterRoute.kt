/*
 * Serializable route with one flag, which is false when not supplied.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data class RegisterRoute(val fromWelcome: Boolean = false)
