package com.cytevel.delivery.customer.feature.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.designsystem.theme.CytevelTheme
import com.cytevel.delivery.customer.domain.usecase.StartDestination

/**
 * App entry point. Resolves the start destination and offers a retry when it cannot be determined.
 */
@Composable
fun SplashScreen(onResolved: (StartDestination) -> Unit, viewModel: SplashViewModel = hiltViewModel()) {
    // Collection pauses while the screen is below STARTED, so a Ready emitted meanwhile is
    // delivered on return.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Content takes plain state and a callback, so previews can render each state without a view
    // model.
    SplashContent(
        state = state,
        onRetry = { viewModel.retry() },
    )

    // Keyed on state, so the effect reruns only when the state changes; an equal Ready does not
    // call onResolved again within this composition.
    LaunchedEffect(state) {
        (state as? SplashUiState.Ready)?.let { onResolved(it.destination) }
    }
}

@Composable
fun SplashContent(state: SplashUiState, onRetry: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        contentAlignment = Alignment.Center,
    ) {
        // The when is exhaustive over the sealed interface, so a new state will not compile until
        // it is handled here.
        when (state) {
            is SplashUiState.Loading -> CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            is SplashUiState.Error -> Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.padding(32.dp),
            ) {
                Text(
                    text = state.message.asString(),
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(16.dp))
                // Retry is ignored by the view model while a load is running, so repeated taps
                // start at most one load.
                Button(onClick = onRetry) { Text(stringResource(R.string.action_retry)) }
            }
            is SplashUiState.Ready -> Unit // navigation is driven by the LaunchedEffect above
        }
    }
}

@Preview
@Composable
private fun SplashLoadingPreview() {
    CytevelTheme { SplashContent(state = SplashUiState.Loading, onRetry = {}) }
}

@Preview
@Composable
private fun SplashErrorPreview() {
    CytevelTheme { SplashContent(state = SplashUiState.Error(UiText.Res(R.string.error_unreachable)), onRetry = {}) }
}
