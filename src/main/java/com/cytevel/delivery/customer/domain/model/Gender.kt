/*
 * Maps API gender strings to enum constants.
 */
package com.cytevel.delivery.customer.domain.model

enum class Gender(val apiValue: String) {
    MALE("male"),
    FEMALE("female"),
    OTHER("other"),
    UNSPECIFIED("unspecified");

    companion object {
        /**
         * Exact, case-sensitive match; unknown or null input returns null.
         */
        fun fromApi(value: String?): Gender? = entries.firstOrNull { it.apiValue == value }
    }
}
