package com.cytevel.delivery.customer.feature.orders

import com.cytevel.delivery.customer.domain.model.LatLng
import java.time.OffsetDateTime
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** Applies a rider fix and updates the heading: from the previous fix once the rider
 * has moved at least 3 m, or toward the next planned route point when there is no previous fix. */
internal fun OrderDetailUiState.withRiderAt(point: LatLng, at: OffsetDateTime?): OrderDetailUiState {
    val bearing = when {
        riderLocation != null && distanceMeters(riderLocation, point) >= 3 ->
            bearingDegrees(riderLocation, point)
        riderLocation == null -> nextPointAfter(plannedRoute, point)
            ?.let { bearingDegrees(point, it) } ?: riderBearing
        else -> riderBearing
    }
    return copy(riderLocation = point, riderLocationAt = at, riderBearing = bearing)
}

/** Clips a polyline to what is still ahead of / under the rider. The point is
 * projected onto its nearest segment (local equirectangular plane), so a GPS
 * fix that "cuts a corner" never strands stale road ahead of the rider; vertices
 * already passed are dropped. */
internal fun remainingRoute(route: List<LatLng>, rider: LatLng): List<LatLng> {
    if (route.size < 2) return route
    // Longitude is scaled by cos(latitude) so both axes are in comparable units; at 60° latitude
    // kx is 0.5, so one degree of longitude counts as half a degree of latitude.
    val kx = cos(Math.toRadians(rider.latitude))
    var bestIndex = 0
    var bestPoint = route.first()
    var bestDist = Double.MAX_VALUE
    for (i in 0 until route.lastIndex) {
        val a = route[i]; val b = route[i + 1]
        val ax = a.longitude * kx; val ay = a.latitude
        val dx = b.longitude * kx - ax; val dy = b.latitude - ay
        val len2 = dx * dx + dy * dy
        // A zero-length segment (repeated vertex) projects to its start instead of dividing by
        // zero.
        val t = if (len2 == 0.0) 0.0
        else (((rider.longitude * kx - ax) * dx + (rider.latitude - ay) * dy) / len2).coerceIn(0.0, 1.0)
        val px = ax + dx * t; val py = ay + dy * t
        val d = (rider.longitude * kx - px).pow(2) +
            (rider.latitude - py).pow(2)
        // Strict "<" keeps the earlier segment on ties; the winning point is converted back to
        // degrees by dividing by kx.
        if (d < bestDist) { bestDist = d; bestIndex = i; bestPoint = LatLng(py, px / kx) }
    }
    // The result is the projected point plus every vertex after that segment's start, so it never
    // has more points than route.
    return listOf(bestPoint) + route.subList(bestIndex + 1, route.size)
}

/** Successor of the route vertex nearest to `point`, or null if there is none.
 * Used while the heading is unknown so the arrow at least aims down the road. */
private fun nextPointAfter(points: List<LatLng>, point: LatLng): LatLng? {
    if (points.size < 2) return null
    val near = points.indices.minBy { distanceMeters(points[it], point) }
    // If the nearest vertex is the last one, this returns null and the previous bearing is kept.
    return points.getOrNull(near + 1)
}

/** Initial compass bearing (0 = N, clockwise) from `from` to `to`. */
internal fun bearingDegrees(from: LatLng, to: LatLng): Float {
    val lat1 = Math.toRadians(from.latitude); val lat2 = Math.toRadians(to.latitude)
    val dLng = Math.toRadians(to.longitude - from.longitude)
    val y = sin(dLng) * cos(lat2)
    val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLng)
    // atan2 gives -180..180; adding 360 and taking the remainder maps -90 to 270.
    return ((Math.toDegrees(atan2(y, x)) + 360) % 360).toFloat()
}

/** Haversine distance in meters. */
internal fun distanceMeters(a: LatLng, b: LatLng): Double {
    val dLat = Math.toRadians(b.latitude - a.latitude)
    val dLng = Math.toRadians(b.longitude - a.longitude)
    val h = sin(dLat / 2).pow(2) +
        cos(Math.toRadians(a.latitude)) * cos(Math.toRadians(b.latitude)) *
        sin(dLng / 2).pow(2)
    return 2 * 6_371_000.0 * kotlin.math.asin(sqrt(h))
}
