/*
 * The splash screen's three states: still resolving, resolved with a start destination to navigate
 * to, or failed with a displayable message.
 */
package com.cytevel.delivery.customer.feature.splash

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.domain.usecase.StartDestination

sealed interface SplashUiState {
    data object Loading : SplashUiState
    data class Ready(val destination: StartDestination) : SplashUiState
    data class Error(val message: UiText) : SplashUiState
}
