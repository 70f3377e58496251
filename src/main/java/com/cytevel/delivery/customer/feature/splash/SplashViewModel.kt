/*
 * Resolves the start destination once when the view model is created and publishes progress as a
 * splash state flow. It emits Loading while the use case runs, then Ready or Error depending on
 * the result.
 */
package com.cytevel.delivery.customer.feature.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.domain.usecase.ResolveStartDestinationUseCase

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val resolveStartDestination: ResolveStartDestinationUseCase,
) : ViewModel() {

    /**
     * Starts in Loading, so the screen shows progress before the first resolution completes.
     */
    private val _uiState = MutableStateFlow<SplashUiState>(SplashUiState.Loading)
    val uiState: StateFlow<SplashUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun retry() {
        // Drops a retry while a resolution is already in flight, so overlapping loads are never
        // started.
        if (_uiState.value is SplashUiState.Loading) return
        load()
    }

    private fun load() {
        // Set synchronously before launching, so the guard in retry sees Loading immediately.
        _uiState.value = SplashUiState.Loading
        viewModelScope.launch {
            _uiState.value = when (val result = resolveStartDestination()) {
                is AppResult.Success -> SplashUiState.Ready(result.data)
                is AppResult.Failure -> SplashUiState.Error(ErrorMessageMapper.toUiText(result.error))
            }
        }
    }
}
