package com.cytevel.delivery.customer.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The backend's error body: `{"success": false, "message": …, "error_code": …, "errors": {field:
 * [messages]}}`.
 */
@Serializable
data class ApiErrorBody(
    val message: String? = null,
    @SerialName("error_code") val errorCode: String? = null,
    val errors: Map<String, List<String>> = emptyMap(),
)
