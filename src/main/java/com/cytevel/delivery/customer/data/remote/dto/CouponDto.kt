package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.Serializable

/** The coupon applied to a cart. */
@Serializable
data class CouponDto(
    val code: String? = null,
    val name: String? = null,
)
