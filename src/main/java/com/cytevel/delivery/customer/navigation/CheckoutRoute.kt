/*
 * Declares a field-less serializable singleton; every reference is the same instance.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data object CheckoutRoute
