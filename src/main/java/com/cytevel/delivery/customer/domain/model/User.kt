/*
 * Holds a user's profile and roles, deriving a customer check and an avatar initial.
 */
package com.cytevel.delivery.customer.domain.model

data class User(
    val id: String,
    val name: String,
    val email: String?,
    val phone: String?,
    val avatarUrl: String?,
    val locale: String?,
    val emailVerified: Boolean,
    val phoneVerified: Boolean,
    val roles: List<String>,
) {
    /**
     * Exact, case-sensitive match against the role list; an empty list gives false.
     */
    val isCustomer: Boolean get() = CUSTOMER_ROLE in roles

    /** Capitalised avatar placeholder initial. */
    val initial: String get() = name.trim().take(1).uppercase()

    companion object {
        const val CUSTOMER_ROLE = "customer"
    }
}
