/*
 * Keeps the cart screen's state in one StateFlow, fed by two collectors started in init: one
 * follows login and connectivity, the other mirrors the repository's cart. Every cart emission
 * that differs from the previous one triggers a price quote, and only the latest quote request is
 * kept running. Line edits go through runOnLine, which tracks in-flight line ids so that a line
 * takes one change at a time. One-shot feedback such as errors and coupon confirmations goes
 * through a buffered channel, separate from the persistent state.
 */
package com.cytevel.delivery.customer.feature.cart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.network.NetworkMonitor
import com.cytevel.delivery.customer.domain.model.Cart
import com.cytevel.delivery.customer.domain.model.CartLine
import com.cytevel.delivery.customer.domain.repository.AddressRepository
import com.cytevel.delivery.customer.domain.repository.AuthRepository
import com.cytevel.delivery.customer.domain.repository.CartRepository
import com.cytevel.delivery.customer.feature.restaurant.MenuItemSelection
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CartViewModel @Inject constructor(
    private val cartRepository: CartRepository,
    private val addressRepository: AddressRepository,
    authRepository: AuthRepository,
    networkMonitor: NetworkMonitor,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CartUiState())
    val uiState: StateFlow<CartUiState> = _uiState.asStateFlow()

    /**
     * A buffered channel read through receiveAsFlow hands each message to one collector only, so a
     * message is shown once rather than replayed like state.
     */
    private val _messages = Channel<UiText>(Channel.BUFFERED)
    val messages: Flow<UiText> = _messages.receiveAsFlow()

    /**
     * Holds the running quote request so that a newer request can cancel it before starting.
     */
    private var quoteJob: Job? = null

    init {
        viewModelScope.launch {
            combine(authRepository.isLoggedIn, networkMonitor.isOnline) { logged, online ->
                logged to online
            }.collect { (logged, online) ->
                val wasOffline = !_uiState.value.isOnline
                // wasOffline has to be read before this update, because afterwards isOnline
                // already holds the new value and a reconnect would never be noticed.
                _uiState.update { it.copy(isLoggedIn = logged, isOnline = online) }
                // (Re)load when connectivity returns, or when there is no cart loaded yet.
                if (logged && ((wasOffline && online) || _uiState.value.cart == null)) refresh()
                // On logout the whole state is replaced with defaults, which drops the cart,
                // quote, coupon input and busy lines, not just the login flag.
                if (!logged) _uiState.update {
                    CartUiState(isLoggedIn = false, isOnline = online, isLoading = false)
                }
            }
        }

        viewModelScope.launch {
            cartRepository.cart.collect { cart ->
                val previous = _uiState.value.cart
                _uiState.update {
                    // A null cart leaves isLoading as it was, so a null emission during the first
                    // load does not hide the spinner early.
                    it.copy(cart = cart, isLoading = if (cart != null) false else it.isLoading)
                }
                // Re-price only when the cart actually changed underneath us.
                if (cart != null && cart != previous) requestQuote()
            }
        }
    }

    /** Pull-to-refresh / entry load. */
    fun refresh() {
        if (!_uiState.value.isLoggedIn) return
        // The full-screen loading flag is set only when no cart is shown yet, so a refresh of an
        // existing cart keeps it visible.
        _uiState.update { it.copy(isLoading = it.cart == null, errorMessage = null) }
        viewModelScope.launch {
            when (val result = cartRepository.refresh()) {
                is AppResult.Success -> ensureAddress(result.data)
                is AppResult.Failure -> _uiState.update {
                    // A refresh error is shown only when there is no cart to fall back on; with a
                    // cart already on screen the failure is dropped.
                    it.copy(
                        isLoading = false,
                        errorMessage = if (it.cart == null) ErrorMessageMapper.toUiText(result.error) else null,
                    )
                }
            }
        }
    }

    /**
     * When a non-empty cart has no delivery address, applies the default serviceable
     * address, or else the first serviceable one. Without any serviceable address
     * the cart is left unchanged.
     */
    private suspend fun ensureAddress(cart: Cart) {
        // Only a non-empty cart without an address gets one; an empty cart, or one that already
        // has an address, returns early.
        if (cart.isEmpty || cart.addressId != null) return
        // If the addresses cannot be loaded, the method returns quietly and the cart keeps no
        // address.
        val addresses = (addressRepository.addresses() as? AppResult.Success)?.data ?: return
        val preferred = addresses.firstOrNull { it.isDefault && it.isServiceable }
            ?: addresses.firstOrNull { it.isServiceable } ?: return
        cartRepository.setAddress(preferred.id)
    }

    /** Re-prices the cart when the screen resumes. */
    fun onResume() {
        // Nothing is quoted until a cart has arrived, since requestQuote needs the cart from
        // state.
        if (_uiState.value.isLoggedIn && _uiState.value.cart != null) requestQuote()
    }

    private fun requestQuote() {
        val cart = _uiState.value.cart ?: return
        // Cancelling first keeps a slower, older quote from overwriting the result of a newer one.
        quoteJob?.cancel()
        if (cart.isEmpty) {
            // An empty cart clears any old quote and its error without calling the repository.
            _uiState.update { it.copy(quote = null, quoteError = null, isQuoteLoading = false) }
            return
        }
        // The old quote stays in state while the new one loads; only its error is cleared.
        _uiState.update { it.copy(isQuoteLoading = true, quoteError = null) }
        quoteJob = viewModelScope.launch {
            when (val result = cartRepository.quote()) {
                is AppResult.Success -> _uiState.update {
                    it.copy(quote = result.data, isQuoteLoading = false)
                }
                is AppResult.Failure -> _uiState.update {
                    it.copy(isQuoteLoading = false, quoteError = ErrorMessageMapper.toUiText(result.error))
                }
            }
        }
    }

    fun changeQuantity(line: CartLine, quantity: Int) {
        if (quantity <= 0) return remove(line)   // a quantity of zero or less removes the line
        // A quantity above MenuItemSelection.MAX_QUANTITY is lowered to that maximum; values of
        // zero or less never reach this line.
        runOnLine(line.id) { cartRepository.updateQuantity(line.id, quantity.coerceAtMost(MenuItemSelection.MAX_QUANTITY)) }
    }

    fun remove(line: CartLine) {
        runOnLine(line.id) { cartRepository.remove(line.id) }
    }

    fun updateNote(line: CartLine, note: String) {
        runOnLine(line.id) {
            // The line's current quantity and option ids are sent back unchanged, so only the note
            // differs in the update.
            cartRepository.updateLine(
                lineId = line.id,
                quantity = line.quantity,
                optionIds = line.options.map { it.optionId },
                note = note,
            )
        }
    }

    fun clear() {
        viewModelScope.launch {
            // A successful clear changes nothing here; only a failure produces feedback, as a
            // one-shot message.
            when (val result = cartRepository.clear()) {
                is AppResult.Success -> Unit
                is AppResult.Failure -> _messages.send(ErrorMessageMapper.toUiText(result.error))
            }
        }
    }

    fun onCouponChange(value: String) =
        _uiState.update { it.copy(couponInput = value, couponMessage = null) }

    fun applyCoupon() {
        // The input is trimmed, so input made only of whitespace counts as empty and is ignored by
        // the next check.
        val code = _uiState.value.couponInput.trim()
        // The isApplyingCoupon check stops a second tap from sending a duplicate request while one
        // is pending.
        if (code.isEmpty() || _uiState.value.isApplyingCoupon) return
        _uiState.update { it.copy(isApplyingCoupon = true, couponMessage = null) }
        viewModelScope.launch {
            when (val result = cartRepository.applyCoupon(code)) {
                is AppResult.Success -> {
                    // The input is cleared only on success; after a failure the typed code stays
                    // so it can be corrected.
                    _uiState.update { it.copy(couponInput = "", isApplyingCoupon = false) }
                    _messages.send(UiText.Res(R.string.cart_coupon_applied, listOf(code.uppercase())))
                }
                is AppResult.Failure -> _uiState.update {
                    // Coupon errors go to couponMessage in state rather than the message channel,
                    // so they stay next to the input until it changes.
                    it.copy(isApplyingCoupon = false, couponMessage = ErrorMessageMapper.toUiText(result.error))
                }
            }
        }
    }

    fun removeCoupon() {
        viewModelScope.launch {
            val result = cartRepository.removeCoupon()
            if (result is AppResult.Failure) {
                _messages.send(ErrorMessageMapper.toUiText(result.error))
            }
        }
    }

    /**
     * Runs a repository change for one line, marking the line busy for the duration and turning
     * any failure into a message.
     */
    private fun runOnLine(lineId: String, block: suspend () -> AppResult<Cart>) {
        // Ignore further edits to a line while a change to it is still in flight.
        if (lineId in _uiState.value.busyLineIds) return
        // The line is marked busy before the coroutine starts, so a second call made straight
        // after this one already sees it.
        _uiState.update { it.copy(busyLineIds = it.busyLineIds + lineId) }
        viewModelScope.launch {
            val result = block()
            // The busy mark is removed whether the change succeeded or failed, so the line accepts
            // edits again either way.
            _uiState.update { it.copy(busyLineIds = it.busyLineIds - lineId) }
            if (result is AppResult.Failure) _messages.send(ErrorMessageMapper.toUiText(result.error))
        }
    }
}
