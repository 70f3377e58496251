/*
 * Holds the WebSocket server settings, with a derived path and a check that the required values
 * are present.
 */
package com.cytevel.delivery.customer.core.network

/**
 * Where the Reverb WebSocket server lives.
 */
data class ReverbConfig(
    val host: String,
    val port: Int,
    val scheme: String,
    val appKey: String,
    val path: String = "",
) {
    /**
     * Example: " /ws/ " becomes "/ws", while a blank path or "/" becomes empty.
     */
    val normalizedPath: String
        get() = path.trim().trim('/').let { if (it.isEmpty()) "" else "/$it" }

    val isConfigured: Boolean get() = host.isNotBlank() && appKey.isNotBlank()
}
