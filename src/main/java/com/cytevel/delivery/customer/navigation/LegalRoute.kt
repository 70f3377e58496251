/*
 * Declares a serializable route carrying one required document string, so two instances are equal
 * only when their strings match.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data class LegalRoute(val document: String)
