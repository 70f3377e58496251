package com.cytevel.delivery.customer.core.network

import com.cytevel.delivery.customer.BuildConfig

/** Where the backend lives, from the build's settings. */
object ApiConfig {
    /** The REST API root; ends in "/". */
    val baseUrl: String = BuildConfig.API_BASE_URL

    val reverb: ReverbConfig = ReverbConfig(
        host = BuildConfig.REVERB_HOST,
        port = BuildConfig.REVERB_PORT,
        scheme = BuildConfig.REVERB_SCHEME,
        appKey = BuildConfig.REVERB_APP_KEY,
        path = BuildConfig.REVERB_PATH,
    )
}
