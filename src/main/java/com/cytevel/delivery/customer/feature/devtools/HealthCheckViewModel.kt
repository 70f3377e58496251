package com.cytevel.delivery.customer.feature.devtools

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.core.datastore.Session
import com.cytevel.delivery.customer.core.datastore.SessionStore
import com.cytevel.delivery.customer.domain.repository.HealthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** ViewModel for the dev-tools screen: backend health + the current session snapshot. */
@HiltViewModel
class HealthCheckViewModel @Inject constructor(
    private val healthRepository: HealthRepository,
    sessionStore: SessionStore,
) : ViewModel() {

    /**
     * Starts as Checking because init runs the first check right away.
     */
    private val _health = MutableStateFlow<HealthCheckState>(HealthCheckState.Checking)

    /** Current backend health state, observed by the screen. */
    val health: StateFlow<HealthCheckState> = _health.asStateFlow()

    /** Live session snapshot, kept while subscribed and for 5 seconds after. */
    val session: StateFlow<Session?> = sessionStore.session
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    init {
        check()
    }

    /** Runs the health check and updates [health] with the outcome. */
    fun check() {
        // Reset before launching so a retry shows progress instead of the previous Healthy or
        // Failed result.
        _health.value = HealthCheckState.Checking
        viewModelScope.launch {
            // Success and Failure are the only branches, so each finished check leaves Healthy or
            // Failed. Failed keeps both the mapped user message and the raw error text.
            _health.value = when (val result = healthRepository.check()) {
                is AppResult.Success -> HealthCheckState.Healthy(result.data)
                is AppResult.Failure -> HealthCheckState.Failed(
                    message = ErrorMessageMapper.toUiText(result.error),
                    detail = result.error.toString(),
                )
            }
        }
    }
}
