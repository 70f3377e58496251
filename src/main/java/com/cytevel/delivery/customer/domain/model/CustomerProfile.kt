package com.cytevel.delivery.customer.domain.model

import java.time.LocalDate

/**
 * Customer-specific profile fields.
 * NULLs are preserved as null.
 */
data class CustomerProfile(
    val birthDate: LocalDate?,
    /**
     * Server-side default service area, or null when none is known.
     */
    val defaultServiceAreaId: String? = null,
    val gender: Gender?,
    val loyaltyPoints: Int,
    val totalOrders: Int,
)
