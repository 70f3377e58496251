/*
 * Drives the launch screen from a state flow. SplashScreen collects SplashViewModel's state,
 * forwards a Ready destination to the navigation callback through an effect, and hands drawing to
 * SplashContent. SplashContent chooses between a centered error with a retry button and a progress
 * indicator. It takes only plain state and a retry lambda, so the previews can render it with
 * fixed states and no view model.
 */
package com.cytevel.delivery.customer.feature.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.ErrorState
import com.cytevel.delivery.customer.core.ui.theme.CytevelTheme
import com.cytevel.delivery.customer.domain.usecase.StartDestination

/**
 * Splash route. Runs [SplashViewModel]; until the start destination is resolved it shows a loading
 * indicator, then hands the resolved [StartDestination] to [onFinished] for navigation. Shows an
 * inline error + retry if resolution fails.
 */
@Composable
fun SplashScreen(
    viewModel: SplashViewModel = hiltViewModel(),
    onFinished: (StartDestination) -> Unit,
) {
    // Collection is lifecycle-aware, so state updates stop reaching this composable while its
    // lifecycle is below the started state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Keying the effect on the state makes the callback fire when a Ready value arrives rather
    // than on every recomposition; Loading and Error values pass through it without any action.
    LaunchedEffect(uiState) {
        (uiState as? SplashUiState.Ready)?.let { onFinished(it.destination) }
    }

    // Passing the retry method reference down keeps SplashContent independent of the view model.
    SplashContent(state = uiState, onRetry = viewModel::retry)
}

@Composable
fun SplashContent(state: SplashUiState, onRetry: () -> Unit) {
    when (state) {
        is SplashUiState.Error -> Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
        ) {
            Box(
                modifier = Modifier.fillMaxSize().safeDrawingPadding(),
                contentAlignment = Alignment.Center,
            ) {
                // The UiText message is resolved to a string inside composition, and the retry
                // button calls back into the view model, which ignores the call while a load is
                // already running.
                ErrorState(
                    message = state.message.asString(),
                    onRetry = onRetry,
                    title = stringResource(R.string.splash_error_title),
                )
            }
        }
        // Loading and Ready both keep the progress indicator on screen.
        else -> Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.splash_background))
                    .safeDrawingPadding(),
            contentAlignment = Alignment.Center,
        ) {
            // Drawn white on the splash background color resource, with the track at a quarter of
            // full opacity.
            CircularProgressIndicator(
                color = Color.White,
                trackColor = Color.White.copy(alpha = 0.25f),
            )
        }
    }
}

@Preview(showBackground = true, name = "Splash — loading")
@Composable
private fun SplashLoadingPreview() {
    CytevelTheme {
        SplashContent(state = SplashUiState.Loading, onRetry = {})
    }
}

@Preview(showBackground = true, name = "Splash — error")
@Composable
private fun SplashErrorPreview() {
    CytevelTheme {
        // Uses a resource-backed message, so the error layout renders without any network call or
        // view model.
        SplashContent(
            state = SplashUiState.Error(UiText.Res(R.string.error_unreachable)),
            onRetry = {},
        )
    }
}
