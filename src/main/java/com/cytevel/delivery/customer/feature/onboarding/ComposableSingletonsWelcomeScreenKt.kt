package com.cytevel.delivery.customer.feature.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.cytevel.delivery.customer.R

/** Shared composable lambdas used by the welcome screen. */
internal object ComposableSingletonsWelcomeScreenKt {
    // Preview content with no-op callbacks.
    val welcomeContentPreview: @Composable () -> Unit = {
        WelcomeContent({}, {}, {})
    }

    // Label of the "browse as guest" text button.
    val browseLabel: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(R.string.welcome_browse))
    }
}
