/*
 * Forgot-password screen. It collects ForgotPasswordViewModel's state, draws the form inside
 * AuthFormScaffold and sends email edits and the submit tap back to the view model. When
 * state.sent turns true, the same scaffold shows only the confirmation text and a button that runs
 * onBack. The view model owns every rule. This composable only reads state and forwards events.
 */
package com.cytevel.delivery.customer.feature.auth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.ui.component.CytevelOutlinedButton
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.component.CytevelTextField
import com.cytevel.delivery.customer.core.ui.theme.Spacing

/** Asks for a reset link by email; once sent, shows the confirmation and a way back to login. */
@Composable
fun ForgotPasswordScreen(
    onBack: () -> Unit,
    viewModel: ForgotPasswordViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so no
    // state is gathered while the screen is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Used on submit to drop focus from the email field, which closes the keyboard before the
    // request starts.
    val focusManager = LocalFocusManager.current
    AuthFormScaffold(title = stringResource(R.string.auth_forgot_password), onBack = onBack) {
        // Once sent, the field and button leave composition, so the submit button can't be pressed
        // a second time.
        if (state.sent) {
            Text(stringResource(R.string.auth_forgot_sent), style = MaterialTheme.typography.bodyLarge)
            Spacer(Modifier.height(Spacing.sm))
            CytevelOutlinedButton(text = stringResource(R.string.auth_back_to_login), onClick = onBack)
        } else {
            Text(
                text = stringResource(R.string.auth_forgot_subtitle),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.height(Spacing.sm))
            // Only shows errors that no field claims. A server error on "email" appears under the
            // field instead, as the view model routes it.
            FormErrorBanner(message = state.formError)
            // The field is disabled while a request runs, so the email being sent can't change
            // under it. Typing clears the email and form errors through onEmailChange.
            CytevelTextField(
                value = state.email,
                onValueChange = viewModel::onEmailChange,
                label = stringResource(R.string.auth_field_email),
                error = state.emailError,
                enabled = !state.isSubmitting,
                keyboardType = KeyboardType.Email,
            )
            // Focus is cleared before submit(), so the keyboard is gone when the loading state or
            // an error appears. submit() itself ignores taps while a request is in progress.
            CytevelPrimaryButton(
                text = stringResource(R.string.auth_forgot_submit),
                onClick = {
                    focusManager.clearFocus()
                    viewModel.submit()
                },
                loading = state.isSubmitting,
            )
            // The note stays below the button on the unsent form only.
            Text(
                text = stringResource(R.string.auth_forgot_phone_note),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
