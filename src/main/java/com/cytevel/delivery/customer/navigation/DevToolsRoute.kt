/*
 * Declares an argument-free serializable route object, so every reference to it is the same value.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data object DevToolsRoute
