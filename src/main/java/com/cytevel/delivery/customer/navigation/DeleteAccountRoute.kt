/*
 * Declares an argument-free serializable route whose single object instance serves as the whole
 * destination key.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data object DeleteAccountRoute
