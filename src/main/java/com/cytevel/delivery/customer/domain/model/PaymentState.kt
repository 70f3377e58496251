package com.cytevel.delivery.customer.domain.model

/**
 * Payment lifecycle states as seen by the app. Known API values map exactly;
 * anything else falls back to [PENDING].
 */
enum class PaymentState(val apiValue: String) {
    PENDING("pending"),
    PROCESSING("processing"),
    SUCCEEDED("succeeded"),
    FAILED("failed"),
    REFUNDED("refunded"),
    CANCELLED("cancelled"),
    ;

    companion object {
        /**
         * Null, unknown or differently cased values become PENDING, so parsing never fails on
         * unexpected input.
         */
        fun fromApi(value: String?): PaymentState = entries.firstOrNull { it.apiValue == value } ?: PENDING
    }
}
