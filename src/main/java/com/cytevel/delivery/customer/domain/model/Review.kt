package com.cytevel.delivery.customer.domain.model

import java.time.OffsetDateTime

/** A single customer review on a restaurant (and optionally the merchant's reply). */
data class Review(
    val id: String,
    val rating: Int,
    val comment: String?,
    val merchantReply: String?,
    val reviewer: String?,
    val createdAt: OffsetDateTime?,
)
