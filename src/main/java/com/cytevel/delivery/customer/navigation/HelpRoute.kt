/*
 * Declares an argument-free serializable route; being an object, it needs no construction before
 * use.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data object HelpRoute
