/*
 * Backs an order detail screen by loading the order whose id comes from saved state, publishing it
 * through a StateFlow and sending one-off messages through a channel. Each refresh fetches the
 * order first, then tracking (which fetches the route once per pair of ends), starts or stops the
 * tracking loop, and loads the review once the order is delivered. Realtime pushes either trigger
 * a refresh or move the rider locally, and the socket's connection state sets isLive, which turns
 * the fallback poll on or off. Cancel and review submission each use a busy flag to ignore repeat
 * calls while a request is running.
 */
package com.cytevel.delivery.customer.feature.orders

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.realtime.OrderRealtimeEvent
import com.cytevel.delivery.customer.core.realtime.RealtimeClient
import com.cytevel.delivery.customer.domain.model.LatLng
import com.cytevel.delivery.customer.domain.model.OrderStatus
import com.cytevel.delivery.customer.domain.model.OrderTracking
import com.cytevel.delivery.customer.domain.repository.OrderRepository
import com.cytevel.delivery.customer.domain.repository.RouteRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.OffsetDateTime
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class OrderDetailViewModel @Inject constructor(
    private val repository: OrderRepository,
    private val realtime: RealtimeClient,
    private val routeRepository: RouteRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException when the "id" entry is absent, so the ViewModel
     * cannot be built without an order id.
     */
    private val orderId: String = checkNotNull(savedStateHandle["id"])

    private val _uiState = MutableStateFlow(OrderDetailUiState())
    val uiState: StateFlow<OrderDetailUiState> = _uiState.asStateFlow()
    /**
     * With a buffered channel, send suspends only when the buffer is full; receiveAsFlow hands
     * each event to a single collector, so a message is shown once.
     */
    private val _events = Channel<OrderDetailEvent>(Channel.BUFFERED)
    val events: Flow<OrderDetailEvent> = _events.receiveAsFlow()

    /**
     * Kept so updateTrackingLoop can cancel the loop and avoid starting a second one.
     */
    private var trackingJob: Job? = null
    /**
     * The restaurant/destination pair the last route request was made for; loadRouteOnce compares
     * against it.
     */
    private var routeEnds: Pair<LatLng, LatLng>? = null

    // Declared after the properties above so they are initialized before
    // the first refresh and the collectors start.
    init {
        // initial = true leaves isRefreshing untouched for the first load.
        refresh(initial = true)

        viewModelScope.launch {
            // Updated triggers a full refetch, while RiderMoved only moves the rider marker
            // locally, stamped with the device's current time.
            realtime.orderEvents(orderId).collect { event ->
                when (event) {
                    is OrderRealtimeEvent.Updated -> refresh()
                    is OrderRealtimeEvent.RiderMoved -> {
                        _uiState.update {
                            it.withRiderAt(event.location, OffsetDateTime.now())
                        }
                    }
                }
            }
        }
        viewModelScope.launch {
            realtime.connected.collect { connected ->
                _uiState.update { it.copy(isLive = connected) }
            }
        }
        // Fallback poll: it waits before each check and stops for good once the order is finished.
        // For example, with the socket down, a DELIVERING order refetches every 15 s while the
        // tracking loop also runs every 60 s.
        viewModelScope.launch {
            while (isActive) {
                delay(POLL_INTERVAL_MS)
                val finished = _uiState.value.order?.status?.isFinished == true
                if (finished) break
                if (!_uiState.value.isLive) refresh()
            }
        }
    }

    fun refresh(initial: Boolean = false) {
        // isRefreshing becomes true only when an order is already shown, so a retry after a failed
        // first load does not set it.
        if (!initial) _uiState.update { it.copy(isRefreshing = it.order != null) }
        viewModelScope.launch {
            // Each call launches its own request, so overlapping refreshes can run together and
            // the last one to finish wins.
            when (val result = repository.order(orderId)) {
                is AppResult.Success -> {
                    val order = result.data
                    _uiState.update {
                        it.copy(order = order, isLoading = false, isRefreshing = false, error = null)
                    }
                    // Tracking + review are fetched separately from the order so
                    // a failure here never blocks the core order view.
                    if (order.status.hasRiderLocation || order.status == OrderStatus.READY_FOR_PICKUP) {
                        loadTracking()
                    }
                    // Runs on every successful load, so a status that leaves DELIVERING stops the
                    // loop and one that enters DELIVERING starts it.
                    updateTrackingLoop(order.status)
                    // reviewLoaded is set only on a successful fetch, so a failed review fetch is
                    // retried on the next refresh of a delivered order.
                    if (order.status == OrderStatus.DELIVERED && !_uiState.value.reviewLoaded) {
                        loadReview()
                    }
                }
                is AppResult.Failure -> _uiState.update {
                    // An order already on screen is kept and no error replaces it; the error text
                    // is set only when nothing has loaded yet.
                    it.copy(
                        isLoading = false,
                        isRefreshing = false,
                        error = if (it.order == null) ErrorMessageMapper.toUiText(result.error) else it.error,
                    )
                }
            }
        }
    }

    /**
     * Returns null on failure and leaves state unchanged. A tracking result without a rider
     * location keeps the previous marker, and one without a timestamp keeps the previous
     * timestamp.
     */
    private suspend fun loadTracking(): OrderTracking? {
        val tracking = (repository.tracking(orderId) as? AppResult.Success)?.data ?: return null
        _uiState.update { state ->
            val next = state.copy(tracking = tracking)
            val pos = tracking.riderLocation
            if (pos != null) {
                next.withRiderAt(pos, tracking.riderLocationAt ?: state.riderLocationAt)
            } else {
                next
            }
        }
        loadRouteOnce(tracking)
        return tracking
    }

    /**
     * Fetch the driving route from the restaurant to the destination once per
     * distinct pair of ends; falls back to a straight line between the two
     * when no route comes back.
     */
    private fun loadRouteOnce(tracking: OrderTracking) {
        val origin = tracking.restaurant ?: return
        val end = tracking.destination ?: return
        // Pair equality compares both ends, so the route is fetched again only when either end
        // changes.
        if (routeEnds == origin to end) return
        // Set before launching, so a call made while the request is still running does not start a
        // duplicate fetch.
        routeEnds = origin to end
        viewModelScope.launch {
            val points = routeRepository.drivingRoute(origin, end) ?: listOf(origin, end)
            _uiState.update { it.copy(plannedRoute = points) }
        }
    }

    /**
     * Keeps a loop polling /tracking running only while the order is
     * DELIVERING. Cancelled as soon as the status leaves DELIVERING.
     */
    private fun updateTrackingLoop(status: OrderStatus) {
        if (status != OrderStatus.DELIVERING) {
            trackingJob?.cancel()
            trackingJob = null
            return
        }
        // A loop that is already running is left alone, so repeated refreshes do not restart its
        // 60 s wait.
        if (trackingJob?.isActive == true) return
        trackingJob = viewModelScope.launch {
            while (isActive) {
                delay(TRACKING_INTERVAL_MS)
                // A failed fetch yields null and the loop keeps going.
                val tracking = loadTracking()
                // Once tracking reports a status other than DELIVERING the loop's done.
                if (tracking != null && tracking.status != OrderStatus.DELIVERING) {
                    // Refresh the order itself so the new status is picked up.
                    refresh()
                    // The refresh above later calls updateTrackingLoop with the new status, which
                    // clears trackingJob; break ends this loop even before that happens.
                    break
                }
            }
        }
    }

    /**
     * Failures are ignored on purpose: reviewLoaded stays false, so a later refresh tries again.
     */
    private suspend fun loadReview() {
        when (val result = repository.review(orderId)) {
            is AppResult.Success -> _uiState.update {
                it.copy(review = result.data, reviewLoaded = true)
            }
            is AppResult.Failure -> Unit
        }
    }

    fun cancel(reason: String) {
        // The flag is set synchronously before the launch, so repeat taps are dropped while the
        // request is running.
        if (_uiState.value.isCancelling) return
        _uiState.update { it.copy(isCancelling = true) }
        viewModelScope.launch {
            when (val result = repository.cancel(orderId, reason)) {
                is AppResult.Success -> {
                    // The returned order replaces the shown one directly, without a refetch.
                    _uiState.update { it.copy(order = result.data, isCancelling = false) }
                    _events.send(
                        OrderDetailEvent.Message(UiText.Res(R.string.order_cancelled_message)),
                    )
                }
                is AppResult.Failure -> {
                    _uiState.update { it.copy(isCancelling = false) }
                    _events.send(OrderDetailEvent.Message(ErrorMessageMapper.toUiText(result.error)))
                    // Refresh so the screen reflects the order's current state.
                    refresh()
                }
            }
        }
    }

    /**
     * A restaurantRating outside 1..5 makes the call return without any message; the busy flag
     * makes a second call a no-op while one is running.
     */
    fun submitReview(restaurantRating: Int, riderRating: Int?, comment: String) {
        if (_uiState.value.isSubmittingReview) return
        if (restaurantRating !in 1..5) return
        _uiState.update { it.copy(isSubmittingReview = true) }
        viewModelScope.launch {
            when (val result = repository.submitReview(orderId, restaurantRating, riderRating, comment)) {
                is AppResult.Success -> {
                    _uiState.update {
                        // The submitted review replaces the shown one, so the form's state follows
                        // the server's result.
                        it.copy(review = result.data, isSubmittingReview = false)
                    }
                    _events.send(OrderDetailEvent.Message(UiText.Res(R.string.review_thanks)))
                }
                is AppResult.Failure -> {
                    _uiState.update { it.copy(isSubmittingReview = false) }
                    _events.send(OrderDetailEvent.Message(ErrorMessageMapper.toUiText(result.error)))
                }
            }
        }
    }

    private companion object {
        // Safety-net polling while the socket isn't connected. When it is
        // connected, this loop skips the tick and relies on realtime pushes.
        const val POLL_INTERVAL_MS = 15_000L

        // /tracking polling while DELIVERING.
        const val TRACKING_INTERVAL_MS = 60_000L
    }
}
