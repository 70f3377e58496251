/*
 * Declares an argument-free serializable route object with no fields, so serializing it carries no
 * data.
 */
package com.cytevel.delivery.customer.navigation

import kotlinx.serialization.Serializable

@Serializable
data object ForgotPasswordRoute
