package com.cytevel.delivery.customer.data.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Registers this install's push token, with the device name under device_name. */
@Serializable
data class DeviceTokenRequestDto(
    val token: String,
    @SerialName("device_name") val deviceName: String,
)
