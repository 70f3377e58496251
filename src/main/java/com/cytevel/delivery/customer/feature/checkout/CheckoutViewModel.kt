package com.cytevel.delivery.customer.feature.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.AppError
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.network.NetworkMonitor
import com.cytevel.delivery.customer.domain.model.Cart
import com.cytevel.delivery.customer.domain.model.CheckoutRequest
import com.cytevel.delivery.customer.domain.model.Order
import com.cytevel.delivery.customer.domain.model.PaymentMethod
import com.cytevel.delivery.customer.domain.repository.CartRepository
import com.cytevel.delivery.customer.domain.repository.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Clock
import java.time.Duration
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the checkout screen — payment method, the optional order note and place-order. The address and the
 * money breakdown are never typed here: both come from the cart and its current quote.
 *
 * When placing fails without a readable reply (a lost response), the order may still have been created, so the
 * latest upcoming orders are checked for it before the failure is shown. Other failures are shown directly and
 * the quote is refreshed.
 */
@HiltViewModel
class CheckoutViewModel @Inject constructor(
    private val cartRepository: CartRepository,
    private val orderRepository: OrderRepository,
    private val clock: Clock,
    networkMonitor: NetworkMonitor,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CheckoutUiState())
    val uiState: StateFlow<CheckoutUiState> = _uiState.asStateFlow()

    /**
     * Buffered, so a Placed event sent while the screen is not collecting waits to be delivered.
     * Each event reaches one collector.
     */
    private val _events = Channel<CheckoutEvent>(Channel.BUFFERED)
    val events: Flow<CheckoutEvent> = _events.receiveAsFlow()

    init {
        viewModelScope.launch {
            networkMonitor.isOnline.collect { online ->
                _uiState.update { it.copy(isOnline = online) }
            }
        }
        viewModelScope.launch {
            cartRepository.cart.collect { cart ->
                val previous = _uiState.value.cart
                // previous is read before this update, so the check below compares against the old
                // cart.
                _uiState.update { it.copy(cart = cart) }
                // Quote each cart once when it appears — and again if it is CHANGED — but never while an order is
                // in flight.
                if (cart != null && cart != previous && !_uiState.value.isPlacing) loadQuote()
            }
        }
        // Refresh the cart from the server.
        viewModelScope.launch { cartRepository.refresh() }
    }

    /** Reprice the cart for the quote card. Runs when the cart changes, on returning here, and after a failed placement. */
    fun loadQuote() {
        _uiState.update { it.copy(isLoadingQuote = true, quoteError = null) }
        // Overlapping calls are not cancelled, so whichever result arrives last ends up in state.
        viewModelScope.launch {
            when (val result = cartRepository.quote()) {
                is AppResult.Success -> _uiState.update {
                    it.copy(quote = result.data, isLoadingQuote = false)
                }
                is AppResult.Failure -> _uiState.update {
                    it.copy(isLoadingQuote = false, quoteError = ErrorMessageMapper.toUiText(result.error))
                }
            }
        }
    }

    /** Called on each [ON_RESUME][androidx.lifecycle.Lifecycle.Event.ON_RESUME]; requotes unless an order is being placed. */
    fun onResume() {
        if (!_uiState.value.isPlacing && _uiState.value.cart != null) loadQuote()
    }

    fun setPaymentMethod(method: PaymentMethod) {
        _uiState.update { it.copy(paymentMethod = method) }
    }

    fun setNote(value: String) {
        _uiState.update { it.copy(note = value.take(MAX_NOTE_LENGTH)) }
    }

    fun placeOrder() {
        val snapshot = _uiState.value
        if (!snapshot.canPlace) return
        // A missing cart or address returns before isPlacing is set, so nothing is left locked.
        val cart = snapshot.cart ?: return
        val address = cart.address ?: return

        // Set before launching, so the cart collector and onResume skip requoting while this
        // placement runs.
        _uiState.update { it.copy(isPlacing = true, error = null) }
        viewModelScope.launch {
            // Reprice first; if the total drifted from the one on screen, ask the customer to confirm it instead
            // of placing.
            val fresh = when (val refreshed = cartRepository.quote()) {
                is AppResult.Failure -> {
                    // Only the flag and error change here. The quote on screen stays as it was.
                    _uiState.update { it.copy(isPlacing = false, error = ErrorMessageMapper.toUiText(refreshed.error)) }
                    return@launch
                }
                is AppResult.Success -> refreshed.data
            }
            // When the fresh quote cannot check out, the existing error is kept rather than
            // replaced with the price-changed message.
            if (!fresh.canCheckout || fresh.differsFrom(snapshot.quote)) {
                _uiState.update {
                    it.copy(
                        quote = fresh,
                        isPlacing = false,
                        error = if (fresh.canCheckout) UiText.Res(R.string.checkout_price_changed) else it.error,
                    )
                }
                return@launch
            }

            // Taken before the request goes out, so the recovery floor sits before any time the
            // server could stamp the order. For example, a start at 100 s gives a floor of 70 s,
            // and an order stamped at 75 s matches.
            val placementStartedAt = clock.instant()
            val request = CheckoutRequest(
                paymentMethod = snapshot.paymentMethod,
                addressId = address.id,
                note = snapshot.note,
                couponCode = null,
            )
            when (val result = orderRepository.place(request)) {
                is AppResult.Success -> _events.send(CheckoutEvent.Placed(result.data))
                is AppResult.Failure -> {
                    // On a lost response the order may already exist. Look for it before reporting the failure.
                    val recovered = if (result.error.isLostResponse()) {
                        // Only lost responses trigger the lookup. A failure the server answered
                        // means the order was not created.
                        findJustPlaced(cart, placementStartedAt)
                    } else {
                        null
                    }
                    // isPlacing stays true on both Placed paths, so requotes stay blocked after
                    // the event is sent.
                    if (recovered != null) {
                        // Re-sync the cart before reporting the recovered order.
                        cartRepository.refresh()
                        _events.send(CheckoutEvent.Placed(recovered))
                    } else {
                        _uiState.update {
                            it.copy(
                                isPlacing = false,
                                error = ErrorMessageMapper.toUiText(result.error),
                            )
                        }
                        // isPlacing is already false here, so the requote is not suppressed.
                        loadQuote() // keep the quote current
                    }
                }
            }
        }
    }

    /** Failures where no reply was read, so the order may still have been created. */
    private fun AppError.isLostResponse(): Boolean =
        this == AppError.Timeout || this == AppError.NoConnection || this is AppError.Unexpected

    /**
     * Looks for the order this placement may have created: an upcoming order from the cart's restaurant placed
     * after the attempt started, less 30 seconds for clock skew. Only the first page is checked, and it never
     * places anything.
     */
    private suspend fun findJustPlaced(cart: Cart, placementStartedAt: Instant): Order? {
        // Any failure while listing orders gives null, so the original placement error is shown
        // instead.
        val page = (orderRepository.orders(activeOnly = true, page = 1) as? AppResult.Success)?.data ?: return null
        val floor = placementStartedAt.minus(Duration.ofSeconds(30))
        // An order with no placedAt never matches. The first match on the page wins.
        return page.items.firstOrNull { order ->
            order.restaurantId == cart.restaurant?.id &&
                order.placedAt?.toInstant()?.isAfter(floor) == true
        }
    }

    private companion object {
        /** Longest note kept; longer input is cut to this length. */
        const val MAX_NOTE_LENGTH = 500
    }
}
