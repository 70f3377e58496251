package com.cytevel.delivery.customer.core.datastore

import java.time.Instant

/** The signed-in customer's access token, when it stops being valid, and whose it is. */
data class Session(
    val accessToken: String,
    val expiresAt: Instant,
    val userId: String,
) {
    /** Expired from [expiresAt] on. */
    fun isExpired(now: Instant): Boolean = !now.isBefore(expiresAt)
}
