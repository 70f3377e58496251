/*
 * Serialized body carrying the single coupon code to apply, under the key code.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ApplyCouponRequestDto(val code: String)
