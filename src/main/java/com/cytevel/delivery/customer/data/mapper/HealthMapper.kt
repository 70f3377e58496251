/*
 * Maps a health-check response to HealthStatus, adding the round-trip latency that the caller
 * measured.
 */
package com.cytevel.delivery.customer.data.mapper

import com.cytevel.delivery.customer.core.utils.DateTimeFormatting
import com.cytevel.delivery.customer.data.remote.dto.HealthDto
import com.cytevel.delivery.customer.domain.model.HealthStatus

/**
 * serverTime is nullable, because DateTimeFormatting.parse can return null for unreadable time
 * text.
 */
fun HealthDto.toDomain(latencyMillis: Long) = HealthStatus(
    appName = app,
    environment = env,
    apiVersion = version,
    serverLocale = locale,
    supportedLocales = supportedLocales,
    serverTime = DateTimeFormatting.parse(time),
    latencyMillis = latencyMillis,
)
