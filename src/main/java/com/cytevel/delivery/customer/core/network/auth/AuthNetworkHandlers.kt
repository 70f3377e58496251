/*
 * Reads and sets the Authorization bearer header and extracts an API error code, for use by the
 * token authenticator and the session-invalidation interceptor.
 */
package com.cytevel.delivery.customer.core.network.auth

import com.cytevel.delivery.customer.core.network.ApiErrorBody
import kotlinx.serialization.json.Json
import okhttp3.Request
import okhttp3.Response

private const val BEARER_PREFIX = "Bearer "

fun Request.bearerToken(): String? = header("Authorization")?.takeIf { it.startsWith(BEARER_PREFIX) }?.removePrefix(BEARER_PREFIX)

internal fun Request.withBearer(token: String): Request =
    newBuilder().header("Authorization", BEARER_PREFIX + token).build()

// Peek at most this many bytes of the error body.
private const val ERROR_PEEK_BYTES = 16 * 1024L

/**
 * Peeks at a copy of the body, so later readers still get the full body; any read or parse failure
 * returns null.
 */
fun Response.errorCode(json: Json): String? =
    runCatching { json.decodeFromString<ApiErrorBody>(peekBody(ERROR_PEEK_BYTES).string()).errorCode }.getOrNull()
