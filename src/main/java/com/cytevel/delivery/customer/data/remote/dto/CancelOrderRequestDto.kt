package com.cytevel.delivery.customer.data.remote.dto

import kotlinx.serialization.Serializable

/** Cancel body; a null reason is left out of the JSON. */
@Serializable
data class CancelOrderRequestDto(val reason: String? = null)
