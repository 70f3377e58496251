package com.cytevel.delivery.customer.core.network.auth

/** Why the authenticated session ended, distinguishing user intent from unexpected termination. */
enum class SessionEndReason {
    /** User chose to sign out — no unexpected-end signal is sent. */
    LOGGED_OUT,

    /** Token is no longer valid (terminal 401 codes). */
    EXPIRED,

    /** Token was revoked (401 token_revoked). */
    REVOKED,

    /** Account was deactivated (403 account_inactive). */
    ACCOUNT_INACTIVE,
}
