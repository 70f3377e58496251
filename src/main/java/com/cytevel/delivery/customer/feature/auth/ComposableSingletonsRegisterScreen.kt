/*
 * Holds ready-made composable lambdas that each show one localized string as Text inside a
 * RowScope, so callers can pass them straight into row-shaped slots, plus a preview that renders
 * RegisterContent.
 */
package com.cytevel.delivery.customer.feature.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cytevel.delivery.customer.R

// Shared composable lambdas used by the register screen.
object ComposableSingletonsRegisterScreen {

    /**
     * As object-level vals, these lambdas are created once and the same instance is passed on
     * every recomposition.
     */
    internal val termsLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.legal_terms_title))
    }

    /**
     * The text is looked up with stringResource while composing, so it follows the current locale.
     */
    internal val privacyLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.legal_privacy_title))
    }

    /**
     * The RowScope receiver means this can only be called where a RowScope is in scope, such as a
     * Row's content.
     */
    internal val loginLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.welcome_login))
    }

    // Preview content with a sample first name and no-op actions.
    internal val registerContentPreview: @Composable () -> Unit = {
        val state = RegisterUiState("สมชาย")
        RegisterContent(
            state,
            RegisterActions({ }, { }, { }, { }, { }, { }, { }, { }, { }, { }, { })
        )
    }
}
