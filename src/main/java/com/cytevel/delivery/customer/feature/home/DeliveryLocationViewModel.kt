package com.cytevel.delivery.customer.feature.home

import android.content.Context
import android.location.Geocoder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.datastore.AppSettingsStore
import com.cytevel.delivery.customer.core.utils.CurrentLocationProvider
import com.cytevel.delivery.customer.domain.model.LatLng
import com.cytevel.delivery.customer.domain.repository.AuthRepository
import com.cytevel.delivery.customer.domain.repository.CatalogRepository
import com.cytevel.delivery.customer.domain.repository.FavoritesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class DeliveryLocationViewModel @Inject constructor(
    private val catalog: CatalogRepository,
    private val settings: AppSettingsStore,
    private val locationProvider: CurrentLocationProvider,
    private val authRepository: AuthRepository,
    private val favoritesRepository: FavoritesRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    private val _uiState = MutableStateFlow(DeliveryLocationUiState())
    val uiState: StateFlow<DeliveryLocationUiState> = _uiState.asStateFlow()

    private var resolveJob: Job? = null

    init {
        viewModelScope.launch {
            // Only one snapshot of the settings is read; later changes to the saved pin do not
            // move this screen.
            val saved = settings.settings.first()
            val latitude = saved.deliveryLatitude
            val longitude = saved.deliveryLongitude
            if (latitude != null && longitude != null) {
                val pin = LatLng(latitude, longitude)
                // Position the map on the saved pin, then resolve it against
                // the current service areas.
                _uiState.update { it.copy(initial = pin, isReady = true) }
                setLocation(pin)
            } else {
                _uiState.update { it.copy(isReady = true) }
                // No saved pin: start from the device position only when the
                // permission is already granted, so opening this screen never
                // prompts.
                if (locationProvider.hasPermission()) useCurrentLocation()
            }
        }
    }

    /** Whether the "use current location" button can run without a prompt. */
    fun hasLocationPermission(): Boolean = locationProvider.hasPermission()

    /** One-shot device fix from the "use current location" button. */
    fun useCurrentLocation() {
        // Raised before the fix is requested, so the button shows progress immediately.
        _uiState.update { it.copy(isLocating = true, error = null) }
        viewModelScope.launch {
            val fix = locationProvider.current()
            _uiState.update {
                it.copy(
                    isLocating = false,
                    error = if (fix == null) UiText.Res(R.string.delivery_location_unavailable) else null,
                )
            }
            // Move the camera onto the fix and resolve it as the new pin.
            if (fix != null) {
                _uiState.update { it.copy(initial = fix) }
                setLocation(fix)
            }
        }
    }

    /**
     * Called when the map settles on [value]. Only the pin is set here — the
     * label, area and out-of-area notice follow once the pin is resolved — and
     * every pin change clears any stale error.
     */
    fun setLocation(value: LatLng) {
        // isResolving is raised at once, before the debounce, so the pending state covers the
        // whole wait.
        _uiState.update { it.copy(location = value, isResolving = true, error = null) }
        // One resolve in flight at a time: a fresh pin supersedes, and
        // cancels, its predecessor.
        resolveJob?.cancel()
        resolveJob = viewModelScope.launch {
            // Coalesce the move's tail, so fast map swipes cost one round-trip.
            delay(300L)
            // The label is resolved before the area lookup, not alongside it, so both outcomes
            // below carry the same label for this pin.
            val resolvedLabel = reverseGeocode(value)
            // A failed lookup sets an error but keeps outsideArea false, so a network problem is
            // never shown as an out-of-area notice.
            when (val result = catalog.serviceAreas(value.latitude, value.longitude)) {
                is AppResult.Success -> {
                    // The first area in the returned order with coversDistance wins; an empty list
                    // or no covering area marks the pin out of area.
                    val covering = result.data.firstOrNull { it.coversDistance }
                    _uiState.update {
                        it.copy(
                            label = resolvedLabel,
                            area = covering,
                            outsideArea = covering == null,
                            isResolving = false,
                        )
                    }
                }
                is AppResult.Failure -> _uiState.update { state ->
                    state.copy(
                        label = resolvedLabel,
                        area = null,
                        outsideArea = false,
                        error = ErrorMessageMapper.toUiText(result.error),
                        isResolving = false,
                    )
                }
            }
        }
    }

    fun confirm(then: () -> Unit) {
        val s = _uiState.value
        // Confirm is a no-op until the pin exists and resolved to a covering area.
        val location = s.location ?: return
        val area = s.area ?: return
        viewModelScope.launch {
            settings.setDeliveryLocation(
                areaId = area.id,
                areaName = area.name,
                latitude = location.latitude,
                longitude = location.longitude,
                label = s.label,
            )
            // A signed-in customer's pick is also saved as their default
            // service area; its result does not hold back the confirm.
            if (authRepository.isLoggedIn.first()) {
                favoritesRepository.saveDefaultServiceArea(area.id)
            }
            // The callback runs only after the settings write (and any favourite save) returns; if
            // the scope is cancelled first, it never runs.
            then()
        }
    }

    /** A readable neighbourhood/locality line, or null when it cannot be determined. */
    private suspend fun reverseGeocode(point: LatLng): String? = withContext(Dispatchers.IO) {
        // Without a geocoder backend the label stays null instead of failing.
        if (!Geocoder.isPresent()) return@withContext null
        // The blocking getFromLocation overload is deprecated on newer APIs; this call runs on the
        // IO dispatcher.
        @Suppress("DEPRECATION")
        runCatching {
            Geocoder(context, Locale.getDefault())
                .getFromLocation(point.latitude, point.longitude, 1)
                ?.firstOrNull()
                ?.let { address ->
                    // A feature name that is really an open location code or
                    // a house number is noise for a label; only the more
                    // readable parts are used.
                    val street = address.featureName?.takeUnless { name ->
                        '+' in name || name.all { it.isDigit() || it in "/-" }
                    }
                    // With subThoroughfare "5" and thoroughfare "Main St", the second part is "5
                    // Main St"; duplicates are dropped and at most three parts are kept.
                    listOfNotNull(
                        street,
                        address.thoroughfare
                            ?.let { listOfNotNull(address.subThoroughfare, it).joinToString(" ") },
                        address.subLocality,
                        address.locality,
                    )
                        .filter { !it.isBlank() }
                        .distinct()
                        .take(3)
                        .joinToString(", ")
                        .takeUnless { it.isBlank() }
                }
        }.getOrNull()
    }
}
