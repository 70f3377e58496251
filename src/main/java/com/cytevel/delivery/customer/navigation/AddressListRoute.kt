/*
 * Serializable navigation destination carrying one boolean flag, false when omitted.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data class AddressListRoute(val selectForCart: Boolean = false)
