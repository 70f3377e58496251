/*
 * Drives a search screen: each change to the trimmed query, open-only flag or sort waits out a 350
 * ms pause, then one search fetches restaurants and menu items side by side for the stored service
 * area and writes both into one state flow. Each new search cancels the previous one and any page
 * fetch in flight. Restaurant paging appends later pages, starting from the page number the last
 * result recorded.
 */
package com.cytevel.delivery.customer.feature.search

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.core.datastore.AppSettingsStore
import com.cytevel.delivery.customer.domain.model.RestaurantSort
import com.cytevel.delivery.customer.domain.repository.CatalogRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Debounced, cancellable, parallel search across restaurants and menu items. */
@HiltViewModel
class SearchViewModel @Inject constructor(
    private val catalog: CatalogRepository,
    private val settings: AppSettingsStore,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * A missing "query" entry in saved state becomes an empty string.
     */
    private val _uiState = MutableStateFlow(SearchUiState(query = savedStateHandle.get<String>("query").orEmpty()))
    val uiState: StateFlow<SearchUiState> = _uiState.asStateFlow()

    private var searchJob: Job? = null
    private var pageJob: Job? = null

    init {
        viewModelScope.launch {
            // Only the trimmed query and the two filters are watched, so the result fields that
            // search() writes back never start another search, and edits that only add surrounding
            // spaces are ignored.
            _uiState
                .map { Triple(it.query.trim(), it.openOnly, it.sort) }
                .distinctUntilChanged()
                .debounce(DEBOUNCE_MS)
                .collect { search() }
        }
    }

    fun onQueryChange(value: String) = _uiState.update { it.copy(query = value) }
    fun onOpenOnlyChange(value: Boolean) = _uiState.update { it.copy(openOnly = value) }
    fun onSortChange(value: RestaurantSort) = _uiState.update { it.copy(sort = value) }
    /**
     * Runs straight away without waiting out the debounce.
     */
    fun retry() = search()

    private fun search() {
        val state = _uiState.value
        // Cancelling the previous search, and any next page of it, keeps late results for an older
        // query from overwriting or joining newer ones.
        searchJob?.cancel()
        pageJob?.cancel()
        if (!state.hasQuery) {
            _uiState.update {
                it.copy(
                    isSearching = false,
                    restaurants = emptyList(),
                    menus = emptyList(),
                    error = null,
                )
            }
            return
        }
        searchJob = viewModelScope.launch {
            // With no stored service area, the search ends here and the state records hasArea =
            // false.
            val areaId = settings.settings.first().serviceAreaId ?: run {
                _uiState.update { it.copy(isSearching = false, hasArea = false) }
                return@launch
            }
            _uiState.update { it.copy(isSearching = true, error = null, hasArea = true) }

            // Launch both searches in parallel and await together (structured concurrency).
            val restaurantsDeferred = async { catalog.restaurants(areaId, page = 1, query = state.query, openOnly = state.openOnly, sort = state.sort) }
            val menusDeferred = async { catalog.searchMenus(areaId, query = state.query, page = 1) }
            // Both requests are already running, so the total wait is roughly the slower of the
            // two rather than their sum.
            val r = restaurantsDeferred.await()
            val m = menusDeferred.await()

            // A failed side simply yields an empty list. The error is set only when both fail, so
            // failed restaurants with successful menus show the menus and no error. With openOnly,
            // menu items that are not orderable are dropped here, after the fetch.
            _uiState.update { current ->
                current.copy(
                    isSearching = false,
                    restaurants = (r as? AppResult.Success)?.data?.items.orEmpty(),
                    restaurantsPage = (r as? AppResult.Success)?.data?.page ?: 0,
                    hasMoreRestaurants = (r as? AppResult.Success)?.data?.hasNext ?: false,
                    menus = (m as? AppResult.Success)?.data?.items.orEmpty()
                        .let { items -> if (state.openOnly) items.filter { it.isOrderable } else items },
                    error = if (r is AppResult.Failure && m is AppResult.Failure) ErrorMessageMapper.toUiText(r.error) else null,
                )
            }
        }
    }

    fun loadMoreRestaurants() {
        val state = _uiState.value
        // Paging is skipped while a search is running, since the page number would belong to the
        // previous results, and while a page is on its way, which would fetch the same page again.
        if (state.isSearching || !state.hasMoreRestaurants || pageJob?.isActive == true) return
        pageJob = viewModelScope.launch {
            val areaId = settings.settings.first().serviceAreaId ?: return@launch
            // Uses the query, filters and page from the state read at call time, asking for
            // restaurantsPage + 1, for example page 3 after page 2.
            val result = catalog.restaurants(areaId, page = state.restaurantsPage + 1, query = state.query, openOnly = state.openOnly, sort = state.sort)
            // A failed page is ignored, and hasMoreRestaurants stays true, so the next call asks
            // for the same page again.
            if (result is AppResult.Success) {
                val page = result.data
                // Appends to the current list and stores the page number and hasNext from this
                // response.
                _uiState.update { it.copy(restaurants = it.restaurants + page.items, restaurantsPage = page.page, hasMoreRestaurants = page.hasNext) }
            }
        }
    }

    private companion object {
        /**
         * Length of the pause in milliseconds that the watched fields must stay unchanged before a
         * search runs.
         */
        const val DEBOUNCE_MS = 350L
    }
}
