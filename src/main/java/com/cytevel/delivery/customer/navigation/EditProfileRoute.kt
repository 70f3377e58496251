/*
 * Declares an argument-free serializable route; the data object gives it readable toString and
 * equality.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data object EditProfileRoute
