/*
 * Holds server-supplied health details plus a latency figure in milliseconds; text fields may be
 * null.
 */
package com.cytevel.delivery.customer.domain.model

import java.time.OffsetDateTime

data class HealthStatus(
    val appName: String?,
    val environment: String?,
    val apiVersion: String?,
    val serverLocale: String?,
    val supportedLocales: List<String>,
    val serverTime: OffsetDateTime?,
    val latencyMillis: Long,
)
