package com.cytevel.delivery.customer.feature.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cytevel.delivery.customer.R

// Shared composable lambdas used by the login screen.
object ComposableSingletonsLoginScreen {

    /**
     * RowScope receiver fits Row-based content slots, such as a button's; as an object property,
     * one lambda instance serves every use.
     */
    internal val forgotPasswordLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.auth_forgot_password))
    }

    /**
     * Same slot shape as forgotPasswordLabel.
     */
    internal val registerLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.welcome_register))
    }

    // Preview content with a sample phone number and no-op callbacks.
    internal val loginContentPreview: @Composable () -> Unit = {
        val state = LoginUiState("0812345678")
        LoginContent(state, { }, { }, { }, { }, { }, { })
    }
}
