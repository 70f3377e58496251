package com.cytevel.delivery.customer.core.realtime

import com.pusher.client.PusherOptions

/**
 * [PusherOptions] whose socket URL carries a path prefix before `/app/{key}`, for a Reverb server
 * served under a path (e.g. `wss://host:443/realtime-ws/app/key?…`). [path] is
 * ReverbConfig.normalizedPath: "" or "/segment".
 */
class ReverbPusherOptions(private val path: String) : PusherOptions() {
    override fun buildUrl(apiKey: String): String {
        val url = super.buildUrl(apiKey)
        val app = url.indexOf("/app/")
        return if (path.isEmpty() || app < 0) url else url.substring(0, app) + path + url.substring(app)
    }
}
