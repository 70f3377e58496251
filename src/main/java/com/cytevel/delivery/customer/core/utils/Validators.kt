package com.cytevel.delivery.customer.core.utils

/**
 * Single responsibility: pure, dependency-free field validation rules for the UI input layer,
 * kept in one place.
 */
object Validators {

    /** Minimum password length; letters + numbers are enforced by [isValidPassword]. */
    const val PASSWORD_MIN_LENGTH = 8

    /** Maximum display-name length. */
    const val NAME_MAX_LENGTH = 120

    // Loose but catches typos: local@domain.tld with no spaces.
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

    // An optional leading '+' and 8–15 digits; spaces/dashes are removed by normalizePhone first.
    private val PHONE = Regex("^\\+?[0-9]{8,15}$")

    /** True when the input is meant to be an email (contains '@'). */
    fun looksLikeEmail(value: String): Boolean = '@' in value

    fun isValidEmail(value: String): Boolean = EMAIL.matches(value.trim())

    /** Strips spaces and dashes so a phone can be value-checked regardless of display formatting. */
    fun normalizePhone(value: String): String = value.replace(Regex("[\\s-]"), "")

    /**
     * "+66 81-234-5678" passes because spaces and dashes go first; parentheses still fail.
     */
    fun isValidPhone(value: String): Boolean = PHONE.matches(normalizePhone(value))

    /**
     * isLetter and isDigit accept non-ASCII characters, so Thai letters count as letters.
     */
    fun isValidPassword(value: String): Boolean =
        value.length >= PASSWORD_MIN_LENGTH &&
            value.any { it.isLetter() } &&
            value.any { it.isDigit() }
}
