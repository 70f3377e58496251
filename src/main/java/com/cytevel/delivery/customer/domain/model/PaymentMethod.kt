package com.cytevel.delivery.customer.domain.model

/**
 * The payment methods the app knows, each with the value used by the API.
 */
enum class PaymentMethod(val apiValue: String) {
    /**
     * fromApi matches these strings exactly, case included; null or unmatched input returns null,
     * not a default.
     */
    CASH("cash"),
    PROMPTPAY("promptpay"),
    ;

    companion object {
        /** Methods offered, in display order. */
        val available: List<PaymentMethod> = listOf(CASH, PROMPTPAY)

        /** Returns the method for an API value, or null when it is unknown. */
        fun fromApi(value: String?): PaymentMethod? = entries.firstOrNull { it.apiValue == value }
    }
}
