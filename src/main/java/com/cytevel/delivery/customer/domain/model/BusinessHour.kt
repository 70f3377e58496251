package com.cytevel.delivery.customer.domain.model

/**
 * One day in a restaurant's weekly opening schedule.
 */
data class BusinessHour(
    val dayOfWeek: Int,
    val dayName: String?,
    val opensAt: String?,
    val closesAt: String?,
    val isClosed: Boolean,
)
