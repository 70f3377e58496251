// Stands in for the OSRM route service (BuildConfig.OSRM_BASE_URL): answers
// GET route/v1/{profile}/{lng,lat;lng,lat...} with a straight line through the points it is given
// (GeoJSON when geometries=geojson, else an encoded polyline), its length and a riding time.
// The HTTP side is the JDK's com.sun.net.httpserver.
package com.cytevel.stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonObject
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executor
import kotlin.math.roundToLong

class OsrmStub(address: InetSocketAddress, executor: Executor) {
    private val server = HttpServer.create(address, 0).apply {
        createContext("/") { handle(it) }
        setExecutor(executor)
    }

    fun start() = server.start()
    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val (status, body) = runCatching { route(ex) }.getOrElse { 400 to obj("code" to "InvalidQuery", "message" to (it.message ?: "Query string malformed")) }
        val bytes = body.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): Pair<Int, JsonObject> {
        val path = ex.requestURI.path.replace(Regex("/+"), "/")
        val m = Regex("^/route/v1/([^/]+)/([^/]+?)(\\.json)?$").matchEntire(path)
            ?: return 400 to obj("code" to "InvalidUrl", "message" to "URL string malformed close to position 1: \"$path\"")
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val points = m.groupValues[2].split(';').map { p ->
            val c = p.split(',').map { it.toDouble() }
            require(c.size == 2 && c[0] in -180.0..180.0 && c[1] in -90.0..90.0) { "Coordinate is invalid: $p" }
            c
        }
        if (points.size < 2) return 400 to obj("code" to "InvalidValue", "message" to "Number of coordinates needs to be at least two.")
        // Ten steps per leg, so the app draws a line with intermediate points; [lng, lat] as GeoJSON has it.
        val line = mutableListOf(points.first())
        // Legs are straight lines between the given points with an empty steps list, while OSRM
        // follows the roads and fills in steps when steps=true is asked.
        val legs = points.zipWithNext().map { (a, b) ->
            (1..10).forEach { i -> line += listOf(round6(a[0] + (b[0] - a[0]) * i / 10), round6(a[1] + (b[1] - a[1]) * i / 10)) }
            val metres = distanceKm(a[1], a[0], b[1], b[0]) * 1000
            // Duration is the distance at a fixed 25 km/h whatever the profile, so 1000 m gives
            // 144.0 s.
            obj("distance" to round1(metres), "duration" to round1(metres / RIDER_SPEED), "weight" to round1(metres / RIDER_SPEED),
                "summary" to "", "steps" to emptyList<Any>())
        }
        val metres = points.zipWithNext().sumOf { (a, b) -> distanceKm(a[1], a[0], b[1], b[0]) * 1000 }
        // A request with geometries=polyline6 still gets a precision-5 polyline here, unlike OSRM,
        // which encodes it at precision 6.
        val geometry: Any = if (query["geometries"] == "geojson") obj("type" to "LineString", "coordinates" to line) else polyline(line)
        val route = mutableMapOf<String, Any?>(
            "distance" to round1(metres), "duration" to round1(metres / RIDER_SPEED), "weight" to round1(metres / RIDER_SPEED),
            "weight_name" to "routability", "legs" to legs,
        )
        if (query["overview"] != "false") route["geometry"] = geometry
        return 200 to obj(
            "code" to "Ok", "routes" to listOf(route),
            "waypoints" to points.map { mapOf("hint" to "", "distance" to 0.0, "name" to "", "location" to it) },
        )
    }

    private fun round1(d: Double) = (d * 10).roundToLong() / 10.0

    /** Google's encoded polyline (precision 5), OSRM's default geometry format; input is [lng, lat]. */
    private fun polyline(points: List<List<Double>>): String {
        val out = StringBuilder()
        var lastLat = 0L
        var lastLng = 0L
        points.forEach { p ->
            val lat = (p[1] * 1e5).roundToLong()
            val lng = (p[0] * 1e5).roundToLong()
            listOf(lat - lastLat, lng - lastLng).forEach { d ->
                var v = if (d < 0) (d shl 1).inv() else d shl 1
                while (v >= 0x20) { out.append(((0x20 or (v and 0x1f).toInt()) + 63).toChar()); v = v shr 5 }
                out.append((v + 63).toInt().toChar())
            }
            lastLat = lat
            lastLng = lng
        }
        return out.toString()
    }

    private companion object {
        /** 25 km/h in metres per second. */
        const val RIDER_SPEED = 25_000.0 / 3600
    }
}
