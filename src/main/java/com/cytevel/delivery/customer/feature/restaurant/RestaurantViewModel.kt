/*
 * Drives the restaurant screen by loading a restaurant and its menu from the catalog into one
 * immutable state that the screen observes, and by sending one-off messages and login prompts
 * through a buffered channel. Toggling a favorite and adding to the cart both check login first.
 * The item sheet is driven by a selection held in state: option, quantity and note edits each
 * replace it, and addToCart reads it. A cart from another restaurant opens a replace dialog, and
 * confirming it calls addToCart(true) with the same selection.
 */
package com.cytevel.delivery.customer.feature.restaurant

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.model.Cart
import com.cytevel.delivery.customer.domain.model.MenuItem
import com.cytevel.delivery.customer.domain.model.OptionGroup
import com.cytevel.delivery.customer.domain.repository.AddToCartResult
import com.cytevel.delivery.customer.domain.repository.AuthRepository
import com.cytevel.delivery.customer.domain.repository.CartRepository
import com.cytevel.delivery.customer.domain.repository.CatalogRepository
import com.cytevel.delivery.customer.domain.repository.FavoritesRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/** Restaurant details + menu. Stale cached data is shown and flagged as refreshing. */
@HiltViewModel
class RestaurantViewModel @Inject constructor(
    private val catalog: CatalogRepository,
    private val cartRepository: CartRepository,
    private val favorites: FavoritesRepository,
    private val authRepository: AuthRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The key is read once from the navigation arguments, and a missing key throws
     * IllegalStateException when the view model is built.
     */
    private val key: String = checkNotNull(savedStateHandle.get<String>("key")) { "restaurant key is required" }

    private val _uiState = MutableStateFlow(RestaurantUiState())
    val uiState: StateFlow<RestaurantUiState> = _uiState.asStateFlow()

    /**
     * Starts as null until the repository emits, and stays collected for 5 seconds after the last
     * subscriber leaves, so a quick configuration change does not restart it.
     */
    val cart: StateFlow<Cart?> = cartRepository.cart
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Each event reaches a single collector, and events sent while nobody collects wait in the
     * buffer.
     */
    private val _events = Channel<RestaurantEvent>(Channel.BUFFERED)
    val events: Flow<RestaurantEvent> = _events.receiveAsFlow()

    init { load() }

    fun load() {
        // The full-screen spinner shows only before a restaurant exists, so a reload over loaded
        // data keeps it visible and only clears the error.
        _uiState.update { it.copy(isLoading = it.restaurant == null, error = null) }
        viewModelScope.launch {
            // Run independent requests in parallel.
            val restaurantDeferred = async { catalog.restaurant(key) }
            val menuDeferred = async { catalog.menu(key) }
            // Both requests are already running, so awaiting the restaurant first does not delay
            // the menu.
            val restaurant = restaurantDeferred.await()
            val menu = menuDeferred.await()

            // When the restaurant fails, the menu result is ignored. When only the menu fails, the
            // restaurant still shows, with menu null and the error set.
            when (restaurant) {
                is AppResult.Failure -> _uiState.update {
                    it.copy(isLoading = false, error = ErrorMessageMapper.toUiText(restaurant.error))
                }
                is AppResult.Success -> {
                    val data = restaurant.data.data
                    val menuSnapshot = (menu as? AppResult.Success)?.data
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            restaurant = data,
                            menu = menuSnapshot?.data,
                            isRefreshing = restaurant.data.isStale || menuSnapshot?.isStale == true,
                            error = (menu as? AppResult.Failure)?.let { f -> ErrorMessageMapper.toUiText(f.error) },
                        )
                    }
                    // This runs only after a successful restaurant load, and matches on the loaded
                    // restaurant's id.
                    loadFavoriteState(data.id)
                }
            }
        }
    }

    private suspend fun loadFavoriteState(restaurantId: String) {
        // A logged-out user keeps the default isFavorite, and a failed favorites call also leaves
        // the value unchanged without a message.
        if (!authRepository.isLoggedIn.first()) return

        (favorites.favorites() as? AppResult.Success)?.data?.let { saved ->
            _uiState.update { it.copy(isFavorite = saved.any { card -> card.id == restaurantId }) }
        }
    }

    fun toggleFavorite() {
        viewModelScope.launch {
            if (!authRepository.isLoggedIn.first()) {
                _events.send(RestaurantEvent.LoginRequired)
                return@launch
            }
            val nextFavorite = !_uiState.value.isFavorite
            // The flip shows at once. The repository's answer then replaces it, and a failure
            // restores the previous value and posts a message.
            _uiState.update { it.copy(isFavorite = nextFavorite) }

            when (val result = favorites.setFavorite(key, nextFavorite)) {
                is AppResult.Success -> _uiState.update { it.copy(isFavorite = result.data) }
                is AppResult.Failure -> {
                    _uiState.update { it.copy(isFavorite = !nextFavorite) }
                    _events.send(RestaurantEvent.Message(ErrorMessageMapper.toUiText(result.error)))
                }
            }
        }
    }

    fun onMenuQueryChange(value: String) {
        _uiState.update { it.copy(menuQuery = value) }
    }

    fun openItem(item: MenuItem) {
        // An item that cannot be ordered never opens the sheet.
        if (!item.isOrderable) return
        _uiState.update { it.copy(selection = MenuItemSelection.initial(item)) }
    }

    fun dismissItem() {
        // Closing the sheet also hides the replace dialog, so it cannot carry over to the next
        // item.
        _uiState.update { it.copy(selection = null, showReplaceCartDialog = false) }
    }

    /**
     * This and the next two edits do nothing when no item is open, because selection is null.
     */
    fun toggleOption(group: OptionGroup, optionId: String) {
        _uiState.update { state ->
            state.copy(selection = state.selection?.toggle(group, optionId))
        }
    }

    fun setQuantity(value: Int) {
        _uiState.update { state ->
            state.copy(selection = state.selection?.withQuantity(value))
        }
    }

    fun setNote(value: String) {
        _uiState.update { state ->
            state.copy(selection = state.selection?.withNote(value))
        }
    }

    fun addToCart(replaceExisting: Boolean = false) {
        val state = _uiState.value
        val selection = state.selection ?: return
        // These checks read the state before the coroutine starts, which blocks double taps during
        // a request and blocks invalid selections.
        if (state.isAdding || !selection.isValid) return

        viewModelScope.launch {
            if (!authRepository.isLoggedIn.first()) {
                _events.send(RestaurantEvent.LoginRequired)
                return@launch
            }

            // Hiding the dialog here means that a confirmed replacement closes it as the request
            // starts.
            _uiState.update { it.copy(isAdding = true, showReplaceCartDialog = false) }
            when (
                val result = cartRepository.add(
                    foodItemId = selection.item.id,
                    quantity = selection.quantity,
                    optionIds = selection.optionIds,
                    note = selection.note,
                    replaceExisting = replaceExisting,
                )
            ) {
                is AppResult.Success -> when (result.data) {
                    is AddToCartResult.Added -> {
                        _uiState.update {
                            // Clearing the selection closes the sheet.
                            it.copy(selection = null, isAdding = false)
                        }
                        _events.send(RestaurantEvent.Message(UiText.Res(R.string.restaurant_added_to_cart)))
                    }
                    // The selection is kept so that confirming the dialog can resend the same
                    // choices with replaceExisting set.
                    AddToCartResult.DifferentRestaurant -> _uiState.update {
                        it.copy(isAdding = false, showReplaceCartDialog = true)
                    }
                }
                is AppResult.Failure -> {
                    _uiState.update { it.copy(isAdding = false) }
                    _events.send(RestaurantEvent.Message(ErrorMessageMapper.toUiText(result.error)))
                }
            }
        }
    }

    fun cancelReplaceCart() {
        // The selection is kept, so declining leaves the item sheet open.
        _uiState.update { it.copy(showReplaceCartDialog = false) }
    }
}
