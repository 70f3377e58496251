/*
 * Holds one decoded area record; currency_code is read into currencyCode and falls back to THB
 * when that key is missing.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeAreaDto(
    val id: String,
    val name: String,
    @SerialName("currency_code") val currencyCode: String = "THB",
)
