package com.cytevel.delivery.customer.core.common

import com.cytevel.delivery.customer.R

/**
 * Turns an [AppError] into the message shown to the customer: a known server error code picks its
 * own string, otherwise the HTTP status decides.
 */
object ErrorMessageMapper {

    fun toUiText(error: AppError): UiText = UiText.Res(
        when (error) {
            AppError.NoConnection -> R.string.error_no_connection
            AppError.Unreachable -> R.string.error_unreachable
            AppError.Timeout -> R.string.error_timeout
            is AppError.Unexpected -> R.string.error_unexpected
            is AppError.Http -> error.code?.let(::forCode) ?: forStatus(error.status)
        },
    )

    private fun forCode(code: String): Int? = when (code) {
        "invalid_credentials" -> R.string.error_invalid_credentials
        "invalid_reset_token" -> R.string.error_invalid_reset_token
        "not_customer", "no_customer_context" -> R.string.error_not_customer
        "account_inactive" -> R.string.error_account_inactive
        "cart_empty" -> R.string.error_cart_empty
        "cart_restaurant_conflict" -> R.string.error_cart_restaurant_conflict
        "item_not_orderable" -> R.string.error_item_not_orderable
        "option_invalid" -> R.string.error_option_invalid
        "restaurant_closed" -> R.string.error_restaurant_closed
        "below_minimum_order" -> R.string.error_below_minimum_order
        "address_outside_area" -> R.string.error_address_outside_area
        "delivery_unavailable" -> R.string.error_delivery_unavailable
        "order_transition" -> R.string.error_order_transition
        "review_exists" -> R.string.error_review_exists
        "review_not_allowed" -> R.string.error_review_not_allowed
        "validation_failed" -> R.string.error_validation
        "token_expired", "token_invalid", "token_revoked", "token_blacklisted",
        "token_refresh_failed", "user_not_found", "unauthenticated",
        -> R.string.error_session_expired
        "bad_request" -> R.string.error_bad_request
        "forbidden" -> R.string.error_forbidden
        "not_found" -> R.string.error_not_found
        "conflict" -> R.string.error_conflict
        "too_many_requests" -> R.string.error_too_many_requests
        "maintenance" -> R.string.error_maintenance
        "server" -> R.string.error_server
        else -> null
    }

    private fun forStatus(status: Int): Int = when {
        status == 400 -> R.string.error_bad_request
        status == 401 -> R.string.error_session_expired
        status == 403 -> R.string.error_forbidden
        status == 404 -> R.string.error_not_found
        status == 409 -> R.string.error_conflict
        status == 422 -> R.string.error_validation
        status == 429 -> R.string.error_too_many_requests
        status == 503 -> R.string.error_maintenance
        status >= 500 -> R.string.error_server
        else -> R.string.error_unexpected
    }
}
