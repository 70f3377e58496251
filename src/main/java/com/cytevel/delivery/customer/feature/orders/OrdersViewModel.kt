package com.cytevel.delivery.customer.feature.orders

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.core.datastore.SessionStore
import com.cytevel.delivery.customer.core.realtime.OrderRealtimeEvent
import com.cytevel.delivery.customer.core.realtime.RealtimeClient
import com.cytevel.delivery.customer.domain.repository.AuthRepository
import com.cytevel.delivery.customer.domain.repository.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** Lists orders for the current tab (active / history), paginated. */
@HiltViewModel
class OrdersViewModel @Inject constructor(
    private val repository: OrderRepository,
    private val realtime: RealtimeClient,
    private val sessionStore: SessionStore,
    authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(OrdersUiState())
    val uiState: StateFlow<OrdersUiState> = _uiState.asStateFlow()

    private var job: Job? = null
    /**
     * False until the first observeLive call; init has already loaded, so that first call skips
     * the reload.
     */
    private var observedBefore = false
    private companion object {
        /** Foreground resync while the realtime socket is down (15 s). */
        const val POLL_INTERVAL_MS = 15_000L
    }

    init {
        viewModelScope.launch {
            authRepository.isLoggedIn.collect { loggedIn ->
                _uiState.update { it.copy(isLoggedIn = loggedIn) }
                // Logging out resets every other field to its default, clearing the list.
                if (loggedIn) load(reset = true) else _uiState.update { OrdersUiState(isLoggedIn = false, isLoading = false) }
            }
        }
    }

    /** Switch tab; reloads that tab from the top. */
    fun selectTab(activeOnly: Boolean) {
        if (activeOnly == _uiState.value.activeOnly) return
        _uiState.update { it.copy(activeOnly = activeOnly, isLoading = true, orders = emptyList()) }
        load(reset = true)
    }

    /** Pull-to-refresh: reload the current tab. */
    fun refresh() {
        _uiState.update { it.copy(isRefreshing = true) }
        load(reset = true)
    }

    /** List-bottom pagination; waits while a tab switch or refresh reloads the list from the top. */
    fun loadMore() {
        val state = _uiState.value
        if (state.isLoadingMore || !state.hasMore || state.isLoading || state.isRefreshing) return
        load(reset = false)
    }

    /**
     * Drive live order updates while the Orders screen is shown. Subscribes a
     * per-order channel per active order in the list and re-fetches that order
     * from the repository when it changes.
     *
     * Robustness: on every resubscribe we also reload the visible tab, so any
     * status change that happened while the socket was down is caught. A slow
     * fall-back poll keeps the list honest while the socket is not connected.
     */
    suspend fun observeLive(): Unit = coroutineScope {
        // Returning to this screen: reconcile the whole tab once.
        if (observedBefore) load(reset = true) else observedBefore = true

        // Per-order channel per active order; re-fetch that order from the repository.
        val orderWatchers = mutableMapOf<String, Job>()
        launch {
            _uiState.map { state -> state.orders.filter { !it.status.isFinished }.map { it.id }.toSet() }
                .distinctUntilChanged()
                .collect { activeIds ->
                    val toAdd = activeIds - orderWatchers.keys
                    val toDrop = orderWatchers.keys - activeIds
                    for (id in toDrop) orderWatchers.remove(id)?.cancel()
                    for (id in toAdd) {
                        // Watchers are children of this collector, so cancelling observeLive stops
                        // them all; the map is touched only from this one coroutine.
                        orderWatchers[id] = launch {
                            realtime.orderEvents(id).collect { event ->
                                if (event is OrderRealtimeEvent.Updated) refreshOrder(id)
                            }
                        }
                    }
                }
        }
        // User-level channel → re-fetch the order a notification names.
        launch {
            // collectLatest drops the previous user's notification stream when the user changes; a
            // null user subscribes to nothing.
            sessionStore.session.map { it?.userId }.distinctUntilChanged().collectLatest { userId ->
                if (userId != null) {
                    realtime.userNotifications(userId).collect { patch ->
                        patch.orderId?.let { refreshOrder(it) }
                    }
                }
            }
        }
        // Fall-back poll — only while the socket is down. When the relay is
        // connected we rely on realtime alone and request nothing.
        launch {
            while (isActive) {
                delay(POLL_INTERVAL_MS)
                // The connection is checked on each tick, so polling follows the socket state; the
                // first poll comes 15 s after start.
                if (!realtime.connected.value && _uiState.value.isLoggedIn) load(reset = true)
            }
        }
    }

    /** Re-fetch one order and upsert it into the visible list (or drop it if it left this tab). */
    private suspend fun refreshOrder(orderId: String) {
        val fresh = (repository.order(orderId) as? AppResult.Success)?.data ?: return
        _uiState.update { state ->
            if (!state.isLoggedIn || state.isLoading) return@update state
            val without = state.orders.filterNot { it.id == fresh.id }
            val updated = when {
                !belongsHere(state, fresh) -> without // moved to the other tab
                // A known order is replaced in place; only a newly arriving order causes a
                // re-sort, newest placedAt first.
                without.size < state.orders.size -> state.orders.map { if (it.id == fresh.id) fresh else it }
                else -> (without + fresh).sortedByDescending { it.placedAt }
            }
            state.copy(orders = updated)
        }
    }

    /**
     * The active tab holds unfinished orders and history holds finished ones.
     */
    private fun belongsHere(state: OrdersUiState, order: com.cytevel.delivery.customer.domain.model.Order): Boolean =
        order.status.isFinished != state.activeOnly

    private fun load(reset: Boolean) {
        val state = _uiState.value
        if (!state.isLoggedIn) return
        // Only one request runs at a time, so a tab switch or refresh cancels an in-flight page
        // and its result cannot land in the new tab.
        job?.cancel()
        if (!reset) _uiState.update { it.copy(isLoadingMore = true) }
        job = viewModelScope.launch {
            // Page comes from the snapshot taken before launch; a reset always restarts at page 1.
            val nextPage = if (reset) 1 else state.page + 1
            val result = repository.orders(state.activeOnly, nextPage)
            _uiState.update { current ->
                when (result) {
                    is AppResult.Success -> {
                        // Drop rows that no longer belong to this tab (e.g. an order that
                        // reached a terminal status); its page state still advances. A row
                        // already listed (inserted live, or shifted down a page by a new order)
                        // is kept once, where it stands.
                        val page = result.data.items.filter { belongsHere(current, it) }
                        current.copy(
                            isLoading = false,
                            isRefreshing = false,
                            orders = if (reset) page else (current.orders + page).distinctBy { it.id },
                            page = result.data.page,
                            hasMore = result.data.hasNext,
                            isLoadingMore = false,
                            error = null,
                        )
                    }
                    is AppResult.Failure -> current.copy(
                        isLoading = false,
                        isRefreshing = false,
                        isLoadingMore = false,
                        error = if (reset) ErrorMessageMapper.toUiText(result.error) else current.error,
                    )
                }
            }
            // If a page came back but every row was filtered off this tab, advance
            // through the remaining pages so the new tab reaches its first match —
            // otherwise the list (and FAB) could stay empty forever.
            val resulting = _uiState.value
            if (
                result is AppResult.Success &&
                resulting.orders.isEmpty() &&
                resulting.hasMore
            ) {
                // Calling load here cancels this coroutine's own job, which has nothing left to
                // do, and reads the updated page, so each pass fetches the next page. The chain
                // ends once a row survives the filter or hasNext is false.
                load(reset = false)
            }
        }
    }
}
