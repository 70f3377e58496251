package com.cytevel.delivery.customer.core.common

/**
 * Why a call failed. The first three are connectivity failures seen on the client; [Http] is a
 * non-2xx answer from the server; [Unexpected] is anything else (e.g. a body that did not decode).
 */
sealed class AppError {
    /** The device has no usable network. */
    data object NoConnection : AppError()

    /** The network is up but the server could not be reached (DNS, refused, TLS…). */
    data object Unreachable : AppError()

    data object Timeout : AppError()

    /**
     * A non-2xx response. [code] is the server's `error_code` (or one made by the app, e.g.
     * `no_customer_context`); [message] and [fieldErrors] are the server's text, keyed by input
     * name for validation errors.
     */
    data class Http(
        val status: Int,
        val code: String?,
        val message: String? = null,
        val fieldErrors: Map<String, List<String>> = emptyMap(),
    ) : AppError()

    data class Unexpected(val cause: Throwable) : AppError()

    /** True for [NoConnection], [Unreachable] and [Timeout]. */
    val isConnectivity: Boolean
        get() = this == NoConnection || this == Unreachable || this == Timeout
}
