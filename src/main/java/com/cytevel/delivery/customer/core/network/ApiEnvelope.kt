package com.cytevel.delivery.customer.core.network

import kotlinx.serialization.Serializable

/**
 * The backend's success wrapper: `{"success": true, "data": …, "meta": {…}}`. [meta] is present on
 * paged lists only.
 */
@Serializable
data class ApiEnvelope<T>(
    val data: T? = null,
    val meta: PageMeta? = null,
)
