/*
 * Drives the address list screen: load fills uiState from the repository, while setDefault, delete
 * and chooseForCart go through runOn, which marks one address busy and runs the repository call in
 * viewModelScope. Action failures go out once through messages; only load sets uiState.error.
 * While busyId is set, further actions are dropped, not queued.
 */
package com.cytevel.delivery.customer.feature.address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.Address
import com.cytevel.delivery.customer.domain.repository.AddressRepository
import com.cytevel.delivery.customer.domain.repository.CartRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class AddressListViewModel @Inject constructor(
    private val repository: AddressRepository,
    private val cartRepository: CartRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(AddressListUiState())
    val uiState: StateFlow<AddressListUiState> = _uiState.asStateFlow()

    /** One-shot messages (e.g. serviceability notice). */
    private val _messages = Channel<UiText>(Channel.BUFFERED)
    /**
     * The buffered channel holds messages sent while nothing collects, and receiveAsFlow gives
     * each one to a single collector.
     */
    val messages: Flow<UiText> = _messages.receiveAsFlow()

    fun load() {
        // A spinner shows only when the list is empty, so a reload after an action keeps the
        // current addresses visible.
        _uiState.update { it.copy(isLoading = it.addresses.isEmpty(), error = null) }
        viewModelScope.launch {
            when (val result = repository.addresses()) {
                is AppResult.Success -> _uiState.update {
                    it.copy(isLoading = false, addresses = result.data)
                }
                is AppResult.Failure -> _uiState.update {
                    // The previous addresses stay in place next to the error.
                    it.copy(isLoading = false, error = ErrorMessageMapper.toUiText(result.error))
                }
            }
        }
    }

    fun setDefault(address: Address) = runOn(address.id, reload = true) {
        // Whatever setDefault returns on success is dropped, and the reload brings in the new
        // default.
        when (val result = repository.setDefault(address.id)) {
            is AppResult.Failure -> result
            else -> AppResult.Success(Unit)
        }
    }

    fun delete(address: Address) = runOn(address.id, reload = true) {
        repository.delete(address.id)
    }

    /**
     * Connects the cart to [address]. Serviceable → sets the cart address then calls
     * [then]; not serviceable → sends a message and stays put.
     */
    fun chooseForCart(address: Address, then: () -> Unit) {
        // Unserviceable addresses never reach runOn, so no busy flag is set and the cart is
        // unchanged.
        if (!address.isServiceable) {
            viewModelScope.launch { _messages.send(UiText.Res(R.string.address_not_serviceable)) }
            return
        }
        runOn(address.id, reload = false) {
            val result = cartRepository.setAddress(address.id)
            // then runs only on success, before busyId is cleared.
            if (result is AppResult.Success) then()
            if (result is AppResult.Failure) result else AppResult.Success(Unit)
        }
    }

    /** Runs a mutation on [id] with a busy flag, then reports errors and optionally reloads. */
    private fun runOn(id: String, reload: Boolean = true, block: suspend () -> AppResult<Unit>) {
        // An action on any address is ignored while another is running.
        if (_uiState.value.busyId != null) return
        _uiState.update { it.copy(busyId = id) }
        viewModelScope.launch {
            val result = block()
            // The busy flag is cleared on failure too, before the message and the reload.
            _uiState.update { it.copy(busyId = null) }
            if (result is AppResult.Failure) {
                _messages.send(ErrorMessageMapper.toUiText(result.error))
            }
            if (reload) load()
        }
    }
}
