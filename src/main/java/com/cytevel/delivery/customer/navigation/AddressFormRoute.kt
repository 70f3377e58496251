/*
 * Serializable navigation destination carrying one optional string id, null when omitted.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data class AddressFormRoute(val id: String? = null)
