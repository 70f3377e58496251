/*
 * Turns auth-related network DTOs into the app's persisted session and domain models. Token
 * responses become a Session, while user and customer-profile payloads become domain objects, with
 * blank or unparseable fields turned into null rather than passed on or thrown.
 */
package com.cytevel.delivery.customer.data.mapper

import com.cytevel.delivery.customer.core.datastore.Session
import com.cytevel.delivery.customer.core.utils.DateTimeFormatting
import com.cytevel.delivery.customer.data.remote.dto.CustomerProfileDto
import com.cytevel.delivery.customer.data.remote.dto.TokenDto
import com.cytevel.delivery.customer.data.remote.dto.UserDto
import com.cytevel.delivery.customer.domain.model.CustomerProfile
import com.cytevel.delivery.customer.domain.model.Gender
import com.cytevel.delivery.customer.domain.model.User
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeParseException

/** Builds the persistable [Session] from a token response. */
fun TokenDto.toSession(now: Instant = Instant.now()): Session = Session(
    accessToken = accessToken,
    // Prefer the server's absolute expiry; fall back to now + expires_in.
    expiresAt = DateTimeFormatting.parse(expiresAt)?.toInstant() ?: now.plusSeconds(expiresIn.toLong()),
    userId = user.id,
)

/**
 * Blank email or phone strings become null, so callers only need a null check to tell whether a
 * contact field is present.
 */
fun UserDto.toDomain(): User = User(
    id = id,
    name = name,
    email = email?.takeIf { it.isNotBlank() },
    phone = phone?.takeIf { it.isNotBlank() },
    avatarUrl = avatarUrl,
    locale = locale,
    emailVerified = emailVerified,
    phoneVerified = phoneVerified,
    roles = roles,
)

/**
 * Only the birth date is parsed here; the other fields are copied across, apart from gender, which
 * goes through Gender.fromApi.
 */
fun CustomerProfileDto.toDomain(): CustomerProfile = CustomerProfile(
    birthDate = birthDate?.let {
        try {
            // LocalDate.parse expects ISO yyyy-MM-dd text such as "1990-05-17".
            LocalDate.parse(it)
        } catch (e: DateTimeParseException) {
            // A malformed date like "1990-13-01" yields null, so one bad field does not fail the
            // whole profile mapping.
            null
        }
    },
    defaultServiceAreaId = defaultServiceAreaId,
    gender = Gender.fromApi(gender),
    loyaltyPoints = loyaltyPoints,
    totalOrders = totalOrders,
)
