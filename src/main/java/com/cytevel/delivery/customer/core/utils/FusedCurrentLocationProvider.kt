/*
 * Gets the device's current coordinates from Play Services' fused location client, suspending
 * until one fresh fix arrives. hasPermission gates current(): with neither fine nor coarse
 * location granted, current() returns null before creating a client. Cancelling the calling
 * coroutine cancels the pending request through a shared token source.
 */
package com.cytevel.delivery.customer.core.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.cytevel.delivery.customer.domain.model.LatLng
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * [CurrentLocationProvider] backed by the Fused Location Provider (Play Services).
 *
 * Reports an absence (permission denied, no fix, or a failed request) as `null` rather than
 * throwing.
 */
@Singleton
class FusedCurrentLocationProvider @Inject constructor(
    @ApplicationContext private val context: Context,
) : CurrentLocationProvider {

    /**
     * True when either permission is granted, so a coarse-only grant still lets current() request
     * a fix, possibly less precise.
     */
    override fun hasPermission(): Boolean = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    ).any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    @SuppressLint("MissingPermission") // Guarded by hasPermission() above.
    override suspend fun current(): LatLng? {
        if (!hasPermission()) return null
        val client = LocationServices.getFusedLocationProviderClient(context)
        val cancellation = CancellationTokenSource()
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { cancellation.cancel() }
            // Requests a fresh high-accuracy fix; the success listener maps a missing location to
            // null, and the failure listener resumes with null too.
            client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, cancellation.token)
                .addOnSuccessListener { location ->
                    continuation.resume(location?.let { LatLng(it.latitude, it.longitude) })
                }
                .addOnFailureListener { continuation.resume(null) }
        }
    }
}
