/*
 * Serializable login credentials; deviceName maps to the device_name key and defaults to null when
 * not given.
 */
package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginRequestDto(
    val login: String,
    val password: String,
    @SerialName("device_name") val deviceName: String? = null,
)
