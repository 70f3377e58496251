package com.cytevel.delivery.customer.domain.model

import java.time.OffsetDateTime

/** One entry on the order timeline. */
data class StatusChange(
    val status: OrderStatus,
    val at: OffsetDateTime?,
    val note: String?,
)
