/*
 * Renders the login form and connects it to a Hilt-provided LoginViewModel. LoginScreen collects
 * the view model's UI state and passes its handlers down to LoginContent. LoginContent is
 * stateless: it draws the fields, errors and buttons from a LoginUiState and reports every user
 * action through callbacks. Navigation away after a successful login happens only when the view
 * model's loggedIn flow emits, not from anything LoginContent does. Keeping LoginContent free of
 * the view model is what lets the preview render it with a default state and empty lambdas.
 */
package com.cytevel.delivery.customer.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.ui.component.CytevelPasswordField
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.component.CytevelTextField
import com.cytevel.delivery.customer.core.ui.theme.CytevelTheme
import com.cytevel.delivery.customer.core.ui.theme.Spacing

@Composable
fun LoginScreen(
    onBack: () -> Unit,
    onLoggedIn: () -> Unit,
    onRegister: () -> Unit,
    onForgotPassword: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    // The state is collected only while the lifecycle is at least STARTED, so updates arriving in
    // the background are not collected until the screen is visible again.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the view model, so the collection starts once per view model instance and is
    // cancelled when the screen leaves composition. Every value loggedIn emits triggers
    // onLoggedIn, and the value itself is ignored.
    LaunchedEffect(viewModel) {
        viewModel.loggedIn.collect { onLoggedIn() }
    }
    // Method references pass the view model's handlers down without passing the view model itself.
    LoginContent(
        state = state,
        onLoginChange = viewModel::onLoginChange,
        onPasswordChange = viewModel::onPasswordChange,
        onSubmit = viewModel::submit,
        onBack = onBack,
        onRegister = onRegister,
        onForgotPassword = onForgotPassword,
    )
}

@Composable
fun LoginContent(
    state: LoginUiState,
    onLoginChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onBack: () -> Unit,
    onRegister: () -> Unit,
    onForgotPassword: () -> Unit,
) {
    // Used to dismiss the keyboard before submitting, so the soft keyboard does not stay over the
    // screen while the request runs.
    val focusManager = LocalFocusManager.current
    AuthFormScaffold(title = stringResource(R.string.screen_login), onBack = onBack) {
        Text(
            text = stringResource(R.string.auth_login_subtitle),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(Spacing.sm))

        // This form-wide error is separate from the per-field loginError and passwordError shown
        // under each input.
        FormErrorBanner(message = state.formError)

        // Both fields are disabled while isSubmitting is true, so the credentials cannot change
        // while a submission is in progress.
        CytevelTextField(
            value = state.login,
            onValueChange = onLoginChange,
            label = stringResource(R.string.auth_field_login),
            error = state.loginError,
            enabled = !state.isSubmitting,
            keyboardType = KeyboardType.Email,
            modifier = Modifier.testTag("login_field"),
        )

        CytevelPasswordField(
            value = state.password,
            onValueChange = onPasswordChange,
            label = stringResource(R.string.auth_field_password),
            error = state.passwordError,
            enabled = !state.isSubmitting,
            imeAction = ImeAction.Done,
            onImeAction = {
                focusManager.clearFocus()
                onSubmit()
            },
            modifier = Modifier.testTag("password_field"),
        )

        // Forgot password link, right-aligned with a minimum touch height
        TextButton(
            onClick = onForgotPassword,
            modifier = Modifier
                .align(Alignment.End)
                .heightIn(min = Spacing.minTouchTarget),
        ) {
            Text(stringResource(R.string.auth_forgot_password))
        }

        // The loading flag reflects state.isSubmitting, the same flag that disables the text
        // fields above.
        CytevelPrimaryButton(
            text = stringResource(R.string.welcome_login),
            onClick = {
                focusManager.clearFocus()
                onSubmit()
            },
            modifier = Modifier.testTag("login_submit"),
            loading = state.isSubmitting,
        )

        // The prompt text and the register link sit on one row, start-aligned and vertically
        // centred.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = stringResource(R.string.auth_no_account),
                style = MaterialTheme.typography.bodyMedium,
            )
            TextButton(
                onClick = onRegister,
                modifier = Modifier.heightIn(min = Spacing.minTouchTarget),
            ) {
                Text(stringResource(R.string.welcome_register))
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun LoginPreview() {
    // Renders with a default LoginUiState and no-op callbacks, so nothing is submitted or
    // navigated in the preview.
    CytevelTheme {
        LoginContent(
            state = LoginUiState(),
            onLoginChange = {},
            onPasswordChange = {},
            onSubmit = {},
            onBack = {},
            onRegister = {},
            onForgotPassword = {},
        )
    }
}
