package com.cytevel.delivery.customer.feature.checkout

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.domain.model.Payment
import com.cytevel.delivery.customer.domain.repository.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Payment screen: calls startPayment to get the payment details from the server, then polls the
 * status every [POLL_INTERVAL_MS] until paid. The `paymentId` comes through [SavedStateHandle].
 */
@HiltViewModel
class PaymentViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException while the ViewModel is built if "paymentId" is
     * absent, so the screen never runs without an id.
     */
    private val paymentId: String = checkNotNull(savedStateHandle["paymentId"])

    private val _uiState = MutableStateFlow(PaymentUiState())
    val uiState: StateFlow<PaymentUiState> = _uiState.asStateFlow()

    init {
        // Runs before polling launches. The poll waits a full interval first, so its first status
        // check comes 5 s after startPayment is requested.
        start()
        // Poll the status until paid.
        viewModelScope.launch {
            while (isActive) {
                delay(POLL_INTERVAL_MS)
                // The paid check comes after the delay, so the loop can run up to one more
                // interval after payment before it stops. Otherwise it ends only when
                // viewModelScope is cancelled.
                if (_uiState.value.isPaid) break
                when (val result = orderRepository.payment(paymentId)) {
                    is AppResult.Success -> result.data?.let { data ->
                        _uiState.update { old ->
                            // Polling keeps an existing QR (later details may not include qrPayload).
                            old.copy(payment = data.withQrFrom(old.payment))
                        }
                    }
                    // A failed poll keeps the current state and polls again on the next round.
                    is AppResult.Failure -> Unit
                }
            }
        }
    }

    fun start() {
        // A full loading state shows only while no payment exists. A retry with data already shown
        // is a refresh, and the old error is cleared.
        _uiState.update { it.copy(isLoading = it.payment == null, error = null, isRefreshing = it.payment != null) }
        viewModelScope.launch {
            when (val result = orderRepository.startPayment(paymentId)) {
                is AppResult.Success -> _uiState.update {
                    // This replaces the payment as a whole, qrPayload included, unlike the poll,
                    // which keeps the old QR.
                    it.copy(isLoading = false, payment = result.data, isRefreshing = false)
                }
                is AppResult.Failure -> _uiState.update {
                    // Any existing payment stays, so a failed refresh shows the error alongside
                    // the last data.
                    it.copy(isLoading = false, error = ErrorMessageMapper.toUiText(result.error), isRefreshing = false)
                }
            }
        }
    }

    /** Uses the previous qrPayload when the new details have none. */
    private fun Payment.withQrFrom(
        previous: Payment?,
    ): Payment =
        if (qrPayload == null && previous != null) copy(qrPayload = previous.qrPayload) else this

    private companion object {
        /**
         * 5,000 ms, so 5 s between status checks.
         */
        const val POLL_INTERVAL_MS = 5_000L
    }
}
