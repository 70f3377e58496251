/*
 * Carries a key and a name together in one serializable value for encoding.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ReviewsRoute(val key: String, val name: String)
