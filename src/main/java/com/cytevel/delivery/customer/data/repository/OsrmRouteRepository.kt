package com.cytevel.delivery.customer.data.repository

import com.cytevel.delivery.customer.BuildConfig
import com.cytevel.delivery.customer.domain.model.LatLng
import com.cytevel.delivery.customer.domain.repository.RouteRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Driving route from OSRM's route service (`route/v1/driving`, GeoJSON geometry), called through
 * the plain base client: no auth, no app headers. Any failure gives null, so the caller draws a
 * straight line instead.
 */
@Singleton
class OsrmRouteRepository @Inject constructor(
    private val client: OkHttpClient,
    private val json: Json,
) : RouteRepository {

    override suspend fun drivingRoute(from: LatLng, to: LatLng): List<LatLng>? = withContext(Dispatchers.IO) {
        // OSRM takes "lng,lat" pairs separated by ";".
        val url = BuildConfig.OSRM_BASE_URL.trimEnd('/') +
            "/route/v1/driving/${from.longitude},${from.latitude};${to.longitude},${to.latitude}" +
            "?overview=full&geometries=geojson"
        runCatching {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return@use null
                val body = json.decodeFromString(OsrmRouteResponse.serializer(), response.body!!.string())
                // GeoJSON points are [longitude, latitude]; a line needs at least two of them.
                body.routes.firstOrNull()?.geometry?.coordinates
                    ?.filter { it.size >= 2 }
                    ?.map { LatLng(latitude = it[1], longitude = it[0]) }
                    ?.takeIf { it.size >= 2 }
            }
        }.getOrNull()
    }
}

/** The part of OSRM's route response that is read: the first route's geometry. */
@Serializable
private data class OsrmRouteResponse(
    val routes: List<OsrmRoute> = emptyList(),
)

@Serializable
private data class OsrmRoute(
    val geometry: OsrmGeometry? = null,
)
