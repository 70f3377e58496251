/*
 * Carries a user's registration input, with the password given twice and contact details optional.
 */
package com.cytevel.delivery.customer.domain.model

data class RegistrationForm(
    val name: String,
    val email: String?,
    val phone: String?,
    val password: String,
    val passwordConfirmation: String,
    val locale: String?,
)
