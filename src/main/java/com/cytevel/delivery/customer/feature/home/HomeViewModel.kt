/*
 * Settings emissions are mapped to a delivery target, and each distinct target either resolves an
 * area or starts a load. A load fetches the area feed, then reloads restaurants from page one. The
 * list is paged through the catalog using the sort and origin held in the UI state. All output
 * goes through one state flow that every step changes with copy-style updates. pinnedOrigin must
 * be set before a load starts, and origin must be in the state before restaurants are requested.
 */
package com.cytevel.delivery.customer.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.core.datastore.AppSettingsStore
import com.cytevel.delivery.customer.domain.model.RestaurantSort
import com.cytevel.delivery.customer.domain.repository.AddressRepository
import com.cytevel.delivery.customer.domain.repository.AuthRepository
import com.cytevel.delivery.customer.domain.repository.CatalogRepository
import com.cytevel.delivery.customer.domain.repository.CustomerProfileRepository
import com.cytevel.delivery.customer.domain.repository.NotificationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the customer home screen: the selected area, its feed and the
 * page-by-page restaurant list.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val catalog: CatalogRepository,
    private val settings: AppSettingsStore,
    private val authRepository: AuthRepository,
    private val profileRepository: CustomerProfileRepository,
    private val addressRepository: AddressRepository,
    notificationRepository: NotificationRepository,
) : ViewModel() {

    /**
     * Passed straight through from the repository, with no stateIn applied here.
     */
    val unreadNotifications: StateFlow<Int> = notificationRepository.unreadCount
    /** Whether a customer is signed in. */
    val isLoggedIn: StateFlow<Boolean> =
        authRepository.isLoggedIn.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * Every step changes the state with update and copy, so fields written by other coroutines are
     * kept.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /**
     * Cancelled before each restaurant request, so only the newest page request can write its
     * result.
     */
    private var restaurantsJob: Job? = null
    private var feedJob: Job? = null

    /** The pinned delivery point, if any; restaurants are sorted nearest to it. */
    private var pinnedOrigin: Pair<Double, Double>? = null

    /**
     * The collector runs for the life of viewModelScope and reacts only when the mapped target
     * actually changes.
     */
    init {
        viewModelScope.launch {
            // Reload whenever the delivery target changes; without an area, resolve one first.
            settings.settings.map { DeliveryTarget.from(it) }.distinctUntilChanged()
                .collect { t ->
                    if (t.areaId == null) {
                        // A successful resolve writes the area to settings, which re-emits here
                        // with an areaId and so reaches the load path; returning skips loading
                        // with no area.
                        resolveArea()
                        return@collect
                    }
                    // A pinned selection sorts restaurants nearest this point.
                    val pinned = t.pinned
                    // Clearing a pin later does not restore the earlier sort; the current sort is
                    // simply kept.
                    _uiState.update {
                        it.copy(
                            areaId = t.areaId,
                            areaName = t.areaName,
                            deliveryLabel = t.label,
                            needsAreaSelection = false,
                            sort = if (pinned != null) RestaurantSort.NEAREST else it.sort,
                        )
                    }
                    // Set before load, because the feed coroutine reads it when choosing the
                    // origin.
                    pinnedOrigin = pinned
                    load(reset = false)
                }
        }
    }

    private suspend fun resolveArea() {
        _uiState.update { it.copy(isLoading = true, error = null) }
        val areas = when (val r = catalog.serviceAreas()) {
            is AppResult.Success -> r.data
            is AppResult.Failure -> {
                // On failure, needsAreaSelection is left as it was and the error is shown.
                _uiState.update { it.copy(isLoading = false, error = ErrorMessageMapper.toUiText(r.error)) }; return
            }
        }
        // Prefer the signed-in customer's default area; otherwise the only area, else ask.
        val preferredId = if (authRepository.isLoggedIn.first()) {
            (profileRepository.profile() as? AppResult.Success)?.data?.defaultServiceAreaId
        } else null
        // With areas [A, B] and a default of B, B is chosen. With [A] and no default, A is chosen.
        // With [A, B] and no default, nothing is chosen and the user is asked. A failed profile
        // call counts as no default.
        val resolved = areas.firstOrNull { it.id == preferredId } ?: areas.singleOrNull()
        if (resolved == null) {
            _uiState.update { it.copy(needsAreaSelection = true, isLoading = false) }
        } else {
            // isLoading stays true here; the load triggered through the settings flow clears it.
            settings.setServiceArea(resolved.id, resolved.name)
        }
    }

    fun refresh() {
        // Without an area, refreshing retries resolution; otherwise it reloads the feed as a
        // pull-to-refresh.
        if (_uiState.value.areaId == null) viewModelScope.launch { resolveArea() } else load(reset = true)
    }

    private fun load(reset: Boolean) {
        val areaId = _uiState.value.areaId ?: return
        _uiState.update {
            // The full loader shows only on a first, non-refresh load with no feed yet; a refresh
            // shows isRefreshing instead.
            it.copy(
                isLoading = !reset && it.feed == null,
                isRefreshing = reset,
                error = null,
            )
        }
        // A feed still loading for an earlier area is dropped, so it can't land after this one.
        feedJob?.cancel()
        feedJob = viewModelScope.launch {
            // Sort by distance from a pinned point, else the default saved address.
            val origin = pinnedOrigin ?: defaultAddressOrigin()
            // Written before the restaurant request, because loadRestaurants reads origin from the
            // state snapshot.
            _uiState.update { it.copy(origin = origin) }
            when (val r = catalog.home(areaId)) {
                is AppResult.Success -> _uiState.update {
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        feed = r.data.data,
                        isStale = r.data.isStale,
                    )
                }
                is AppResult.Failure -> _uiState.update {
                    it.copy(isLoading = false, isRefreshing = false, error = ErrorMessageMapper.toUiText(r.error))
                }
            }
            // Runs after either outcome, so restaurants reload even when the feed fails.
            loadRestaurants(reset = true)
        }
    }

    /** Apply a sort option and reload the restaurant list from the first page. */
    fun setSort(sort: RestaurantSort) {
        // Choosing the current sort again does not reload.
        if (sort == _uiState.value.sort) return
        _uiState.update { it.copy(sort = sort) }
        loadRestaurants(reset = true)
    }

    fun loadMoreRestaurants() {
        val s = _uiState.value
        // Skipped while a page is in flight or after the last page, so scrolling does not restart
        // requests.
        if (!s.isLoadingMore && s.hasMoreRestaurants) loadRestaurants(reset = false)
    }

    private fun loadRestaurants(reset: Boolean) {
        val s = _uiState.value
        val areaId = s.areaId ?: return
        restaurantsJob?.cancel()
        // If page 3 is loaded, loading more asks for 4; a reset asks for 1.
        val nextPage = if (reset) 1 else s.restaurantsPage + 1
        _uiState.update { it.copy(isLoadingMore = true) }
        // Sort, origin and page come from the snapshot taken at call time, not from later state.
        val lat = s.origin?.first
        val lng = s.origin?.second
        restaurantsJob = viewModelScope.launch {
            // Sorted on the server, from the origin if one is known.
            when (val r = catalog.restaurants(
                serviceAreaId = areaId,
                page = nextPage,
                sort = s.sort,
                lat = lat,
                lng = lng,
            )) {
                is AppResult.Success -> _uiState.update {
                    // The stored page comes from the response rather than nextPage, so the next
                    // request continues from what the server returned.
                    it.copy(
                        restaurants = if (reset) r.data.items else it.restaurants + r.data.items,
                        restaurantsPage = r.data.page,
                        hasMoreRestaurants = r.data.hasNext,
                        isLoadingMore = false,
                    )
                }
                is AppResult.Failure -> {
                    // Ends paging.
                    _uiState.update { it.copy(isLoadingMore = false, hasMoreRestaurants = false) }
                }
            }
        }
    }

    /** The signed-in customer's default saved address in the selected area, if any. */
    private suspend fun defaultAddressOrigin(): Pair<Double, Double>? {
        if (!authRepository.isLoggedIn.first()) return null
        // A failed address call is treated as having no address.
        val addresses = (addressRepository.addresses() as? AppResult.Success)?.data ?: return null
        // The default address only counts if it lies in the currently selected area.
        val d = addresses.firstOrNull { it.isDefault && it.serviceAreaId == _uiState.value.areaId }
            ?: return null
        return d.latitude to d.longitude
    }
}
