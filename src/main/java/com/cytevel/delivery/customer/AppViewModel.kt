/*
 * Merges settings, connectivity, cart, unread notifications and login status into one app state,
 * passes on unexpected session ends, and holds one order id waiting to be opened. Callers set the
 * id with openOrder and must clear it with onPendingOrderHandled after acting on it, or it stays
 * set and a later collector sees it again.
 */
package com.cytevel.delivery.customer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.core.datastore.AppSettingsStore
import com.cytevel.delivery.customer.core.network.NetworkMonitor
import com.cytevel.delivery.customer.core.network.auth.SessionEndReason
import com.cytevel.delivery.customer.core.network.auth.SessionManager
import com.cytevel.delivery.customer.domain.repository.AuthRepository
import com.cytevel.delivery.customer.domain.repository.CartRepository
import com.cytevel.delivery.customer.domain.repository.NotificationRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class AppViewModel @Inject constructor(
    settingsStore: AppSettingsStore,
    networkMonitor: NetworkMonitor,
    sessionManager: SessionManager,
    cartRepository: CartRepository,
    notificationRepository: NotificationRepository,
    authRepository: AuthRepository,
) : ViewModel() {

    /**
     * No state is built until all five flows have emitted, so collectors see the default
     * AppUiState until then; the upstream flows stay collected for 5 seconds after the last
     * subscriber leaves, and a null cart counts as 0 items.
     */
    val uiState: StateFlow<AppUiState> = combine(
        settingsStore.settings,
        networkMonitor.isOnline,
        cartRepository.cart,
        notificationRepository.unreadCount,
        authRepository.isLoggedIn,
    ) { settings, online, cart, unread, loggedIn ->
        AppUiState(
            themeMode = settings.themeMode,
            isOffline = !online,
            cartCount = cart?.itemCount ?: 0,
            unreadNotifications = unread,
            isLoggedIn = loggedIn,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000L), AppUiState())

    /** Emits when the session ends unexpectedly. */
    val sessionEnded: Flow<SessionEndReason> = sessionManager.endedUnexpectedly

    /** An order id waiting to be opened; cleared once handled. */
    private val _pendingOrderId = MutableStateFlow<String?>(null)
    /**
     * Only the newest id is kept, so a second openOrder before handling replaces the first, and
     * setting the same id again emits nothing new.
     */
    val pendingOrderId: StateFlow<String?> = _pendingOrderId.asStateFlow()

    fun openOrder(orderId: String) { _pendingOrderId.value = orderId }
    /**
     * Resetting to null stops the same order from being opened again.
     */
    fun onPendingOrderHandled() { _pendingOrderId.value = null }
}
