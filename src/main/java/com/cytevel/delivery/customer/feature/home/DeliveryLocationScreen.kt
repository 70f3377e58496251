/*
 * Lets the user pick a delivery point by panning a map under a fixed centre pin or by asking for
 * the device position, and then confirm it. DeliveryLocationScreen collects uiState from
 * DeliveryLocationViewModel and sends every action back to it: a permission prompt followed by
 * useCurrentLocation, setLocation calls from PinMap's camera reports, and confirm(onBack) from
 * LocationSummary. PinMap owns the camera state. It opens on the stored location or a wide
 * fallback view, animates to locations that arrive later in state, and reports the camera target
 * when panning ends. LocationSummary turns the same state into a label, a status line and the
 * confirm button.
 */
package com.cytevel.delivery.customer.feature.home

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.MyLocation
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.BuildConfig
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.component.CytevelTopBar
import com.cytevel.delivery.customer.core.ui.component.EmptyState
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.domain.model.LatLng
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng as MapsLatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import java.util.Locale

/**
 * The pin is shifted up by half of this size, so a new value still keeps the icon's bottom tip on
 * the map centre.
 */
private val PIN_SIZE = 56.dp

/** Thailand-ish fallback when there's no stored or current location. */
private val DEFAULT_CENTER = MapsLatLng(15.87, 100.99)

/**
 * Pin-on-map delivery location picker. The pin is ALWAYS centered on screen; the map is panned
 * underneath it. The "use my location" FAB and confirmation go through the ViewModel.
 */
@Composable
fun DeliveryLocationScreen(onBack: () -> Unit, viewModel: DeliveryLocationViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes the
    // whole screen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // A grant of either fine or coarse permission is enough. If both are denied, nothing happens,
    // and the next tap on the button prompts again.
    val locationPermission = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { granted ->
        if (granted.values.any { it }) viewModel.useCurrentLocation()
    }
    // This is remembered so the button and the startup effect share one lambda. It skips the
    // system prompt when permission is already held.
    val onUseCurrentLocation: () -> Unit = remember(viewModel, locationPermission) {
        {
            if (viewModel.hasLocationPermission()) {
                viewModel.useCurrentLocation()
            } else {
                locationPermission.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                    ),
                )
            }
        }
    }
    // Once initialised with no location yet and no permission, ask for location permission.
    LaunchedEffect(state.isReady) {
        // This effect reruns when isReady changes. It only prompts for permission; the location is
        // fetched later by the launcher callback, and only if access is granted. If permission is
        // already held and there is no initial location, nothing is fetched here and the map opens
        // on the fallback view.
        if (state.isReady && state.initial == null && !viewModel.hasLocationPermission()) {
            onUseCurrentLocation()
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        CytevelTopBar(
            title = stringResource(R.string.delivery_location_title),
            onBack = onBack,
        )
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            if (state.isReady) {
                if (BuildConfig.MAPS_ENABLED) {
                    val initial = state.initial
                    // A remembered bound reference gives PinMap the same callback across
                    // recompositions.
                    val onMove: (LatLng) -> Unit = remember(viewModel) { viewModel::setLocation }
                    PinMap(initial = initial, onMove = onMove)
                } else {
                    // Without the map, the pin comes from the "use my location" button alone.
                    EmptyState(
                        title = stringResource(R.string.delivery_location_map_unavailable),
                        message = stringResource(R.string.delivery_location_map_unavailable_message),
                        icon = Icons.Outlined.Map,
                    )
                }
            }
            // The button is drawn even before the state is ready and when the map is disabled, so
            // the device location can still be requested in both cases.
            SmallFloatingActionButton(
                onClick = onUseCurrentLocation,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(Spacing.lg),
            ) {
                // The button stays clickable while the spinner shows, so a second tap calls
                // onUseCurrentLocation again.
                if (state.isLocating) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                } else {
                    Icon(
                        imageVector = Icons.Outlined.MyLocation,
                        contentDescription = stringResource(R.string.address_use_current_location),
                    )
                }
            }
        }
        // onBack is handed to confirm rather than called here, so the view model decides when to
        // leave the screen.
        LocationSummary(
            state = state,
            onConfirm = remember(onBack, viewModel) { { viewModel.confirm(onBack) } },
        )
    }
}

/** Map with a fixed centre pin; reports the camera target after each drag-stop. */
@Composable
private fun PinMap(initial: LatLng?, onMove: (LatLng) -> Unit) {
    // The initializer runs only on first composition. Zoom 16 is used for a known location and
    // zoom 6 for the wide fallback view. Later changes to initial are handled by the effect below.
    val cameraState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(
            initial.toMaps() ?: DEFAULT_CENTER,
            if (initial == null) 6f else 16f,
        )
    }
    // When the location changes after first composition, animate the camera to it.
    LaunchedEffect(initial) {
        val target = initial?.toMaps() ?: return@LaunchedEffect
        // On first composition the initializer has already placed the camera on the target, so
        // this check skips a redundant animation.
        if (cameraState.position.target != target) {
            cameraState.animate(CameraUpdateFactory.newLatLngZoom(target, 16f))
        }
    }
    // Report the camera target when it stops moving, only when zoomed in past 10.
    LaunchedEffect(cameraState.isMoving) {
        // Keyed on isMoving, so the effect restarts each time movement starts or stops and only
        // acts on a stop. The zoom guard keeps the zoom-6 fallback view from ever being reported;
        // a stop at zoom 10.0 reports nothing, while one at 10.5 does. On first composition with a
        // known initial, the camera rests at zoom 16, so that location is reported to setLocation
        // at once.
        if (cameraState.isMoving || cameraState.position.zoom <= 10f) return@LaunchedEffect
        cameraState.position.target.let { onMove(LatLng(it.latitude, it.longitude)) }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The built-in toolbar, my-location button and zoom controls are turned off; the floating
        // button outside the map replaces the my-location control.
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraState,
            uiSettings = MapUiSettings(
                mapToolbarEnabled = false,
                myLocationButtonEnabled = false,
                zoomControlsEnabled = false,
            ),
        )
        // Pin overlay at the map centre, shifted up so its tip marks the target.
        Icon(
            imageVector = Icons.Filled.Place,
            contentDescription = stringResource(R.string.address_pin_title),
            modifier = Modifier
                .size(PIN_SIZE)
                .align(Alignment.Center)
                .offset(y = -(PIN_SIZE / 2)),
            tint = MaterialTheme.colorScheme.error,
        )
    }
}

@Composable
private fun LocationSummary(state: DeliveryLocationUiState, onConfirm: () -> Unit) {
    Surface(tonalElevation = 3.dp, shadowElevation = 8.dp) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(Spacing.lg),
            verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        ) {
            // The label falls back from the resolved label to raw coordinates and then to a hint.
            // Locale.US keeps the decimal point a dot on every device; for example, 13.7563 and
            // 100.5018 become "13.75630, 100.50180".
            val label = state.label
                ?: state.location?.let { String.format(Locale.US, "%.5f, %.5f", it.latitude, it.longitude) }
                ?: stringResource(R.string.delivery_location_hint)
            Text(
                text = label,
                style = MaterialTheme.typography.titleMedium,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            val area = state.area
            // Branch order sets the priority: no location gives no status, resolving beats an
            // error, an error beats the area, and the area beats outsideArea. Only the first match
            // is shown.
            val status = when {
                state.location == null -> null
                state.isResolving -> stringResource(R.string.delivery_location_checking)
                state.error != null -> state.error?.asString()
                // The distance is rounded to one decimal, so 4.26 shows as "4.3". When distanceKm
                // is null, the in-area text without a distance is used.
                area != null -> area.distanceKm?.let { distance ->
                    stringResource(
                        R.string.delivery_location_in_area_distance,
                        area.name,
                        String.format(Locale.US, "%.1f", distance),
                    )
                } ?: stringResource(R.string.delivery_location_in_area, area.name)
                state.outsideArea -> stringResource(R.string.delivery_location_outside)
                else -> null
            }
            status?.let {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The spinner only goes with the checking text, because isResolving wins the
                    // status choice above.
                    if (state.isResolving) {
                        CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp)
                        Spacer(Modifier.width(Spacing.xs))
                    }
                    // The error colour is used whenever outsideArea is true or error is set,
                    // whichever branch produced the text.
                    Text(
                        text = it,
                        style = MaterialTheme.typography.bodyMedium,
                        color = if (!state.outsideArea && state.error == null) {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        } else {
                            MaterialTheme.colorScheme.error
                        },
                    )
                }
            }
            CytevelPrimaryButton(
                text = stringResource(R.string.delivery_location_confirm),
                onClick = onConfirm,
                modifier = Modifier.fillMaxWidth(),
                enabled = state.canConfirm,
            )
        }
    }
}

/**
 * A null receiver returns null, which lets callers fall back with the elvis operator to
 * DEFAULT_CENTER or an early return.
 */
private fun LatLng?.toMaps(): MapsLatLng? = this?.let { MapsLatLng(it.latitude, it.longitude) }
