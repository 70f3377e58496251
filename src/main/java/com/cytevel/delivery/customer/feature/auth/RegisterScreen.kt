/*
 * Renders the customer registration form and connects it to a Hilt-provided view model.
 * RegisterScreen collects the view model's uiState, bundles the view model's handlers and the
 * caller's navigation callbacks into one RegisterActions, and hands both to RegisterContent.
 * RegisterContent draws only from the RegisterUiState it receives and reports every user input
 * through RegisterActions, so it holds no state of its own. A successful registration arrives
 * separately through the view model's registered stream, which triggers onRegistered.
 */
package com.cytevel.delivery.customer.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.CytevelPasswordField
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.component.CytevelTextField
import com.cytevel.delivery.customer.core.ui.theme.CytevelTheme
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.Validators

/** Registration form wired to [RegisterViewModel]. */
@Composable
fun RegisterScreen(
    onBack: () -> Unit,
    onRegistered: () -> Unit,
    onLogin: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    viewModel: RegisterViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the form.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the view model, so one collector runs per view-model instance and survives
    // recompositions. onRegistered runs once for each emitted event rather than being derived from
    // a state field that every recomposition would read again.
    LaunchedEffect(viewModel) { viewModel.registered.collect { onRegistered() } }

    // The method references are bound to this view-model instance, so field edits and submit go
    // straight to it while back, login and the legal links go to the caller.
    RegisterContent(
        state = uiState,
        actions = RegisterActions(
            onNameChange = viewModel::onNameChange,
            onEmailChange = viewModel::onEmailChange,
            onPhoneChange = viewModel::onPhoneChange,
            onPasswordChange = viewModel::onPasswordChange,
            onConfirmationChange = viewModel::onConfirmationChange,
            onAcceptTermsChange = viewModel::onAcceptTermsChange,
            onSubmit = viewModel::submit,
            onBack = onBack,
            onLogin = onLogin,
            onOpenTerms = onOpenTerms,
            onOpenPrivacy = onOpenPrivacy,
        ),
    )
}

/**
 * Stateless form body: everything shown comes from state, and every interaction leaves through
 * actions, so it can be driven by the view model or by fixed data as in the preview.
 */
@Composable
fun RegisterContent(
    state: RegisterUiState,
    actions: RegisterActions,
) {
    val focusManager = LocalFocusManager.current
    // While a submission is in flight, all five input fields and the terms toggle are disabled.
    // The navigation and legal text buttons stay clickable.
    val enabled = !state.isSubmitting

    AuthFormScaffold(
        title = stringResource(R.string.screen_register),
        onBack = actions.onBack,
    ) {
        Text(
            text = stringResource(R.string.auth_register_subtitle),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.height(Spacing.sm))
        // Shows the form-wide error, which is kept apart from the per-field errors passed to each
        // input below.
        FormErrorBanner(state.formError)

        CytevelTextField(
            value = state.name,
            onValueChange = actions.onNameChange,
            label = stringResource(R.string.auth_field_name),
            error = state.nameError,
            enabled = enabled,
        )
        // Phone comes before email, and the email label marks that field as optional.
        CytevelTextField(
            value = state.phone,
            onValueChange = actions.onPhoneChange,
            label = stringResource(R.string.auth_field_phone),
            error = state.phoneError,
            supportingText = stringResource(R.string.auth_contact_hint),
            enabled = enabled,
            keyboardType = KeyboardType.Phone,
        )
        CytevelTextField(
            value = state.email,
            onValueChange = actions.onEmailChange,
            label = stringResource(R.string.auth_field_email_optional),
            error = state.emailError,
            enabled = enabled,
            keyboardType = KeyboardType.Email,
        )
        // The minimum length is passed twice: once as the quantity that picks the plural form, and
        // once as the format argument. For a minimum of 8, the "other" form is chosen and 8 is
        // filled in.
        CytevelPasswordField(
            value = state.password,
            onValueChange = actions.onPasswordChange,
            label = stringResource(R.string.auth_field_password),
            error = state.passwordError,
            supportingText = pluralStringResource(
                R.plurals.auth_password_rules,
                Validators.PASSWORD_MIN_LENGTH,
                Validators.PASSWORD_MIN_LENGTH,
            ),
            enabled = enabled,
        )
        // As the last field, it uses the Done action, and clearing focus there ends editing
        // instead of moving to another field.
        CytevelPasswordField(
            value = state.passwordConfirmation,
            onValueChange = actions.onConfirmationChange,
            label = stringResource(R.string.auth_field_password_confirmation),
            error = state.confirmationError,
            enabled = enabled,
            imeAction = ImeAction.Done,
            onImeAction = { focusManager.clearFocus() },
        )

        // The whole row is the toggle target with a checkbox role, so tapping the label also flips
        // acceptance. Accessibility services then see a single checkbox control, and the minimum
        // height keeps the target large enough to tap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = Spacing.minTouchTarget)
                .toggleable(
                    value = state.acceptedTerms,
                    enabled = enabled,
                    role = Role.Checkbox,
                    onValueChange = actions.onAcceptTermsChange,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null onCheckedChange makes the checkbox display-only, so the row's toggleable is
            // the single click handler. It also avoids nesting a second clickable control inside
            // the row.
            Checkbox(checked = state.acceptedTerms, onCheckedChange = null)
            Text(
                text = stringResource(R.string.auth_accept_terms),
                modifier = Modifier.padding(start = Spacing.sm),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The terms error is drawn only when present, resolved to text during composition.
        state.termsError?.let { error ->
            Text(
                text = error.asString(),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // These buttons only open the legal pages. Accepting the terms still happens through the
        // row above.
        Row(verticalAlignment = Alignment.Top) {
            TextButton(
                onClick = actions.onOpenTerms,
                modifier = Modifier.heightIn(min = Spacing.minTouchTarget),
            ) { Text(stringResource(R.string.legal_terms_title)) }
            TextButton(
                onClick = actions.onOpenPrivacy,
                modifier = Modifier.heightIn(min = Spacing.minTouchTarget),
            ) { Text(stringResource(R.string.legal_privacy_title)) }
        }

        // Focus is cleared before submitting so the active field stops editing. The loading flag
        // reflects the same isSubmitting value that disables the fields.
        CytevelPrimaryButton(
            text = stringResource(R.string.welcome_register),
            onClick = {
                focusManager.clearFocus()
                actions.onSubmit()
            },
            loading = state.isSubmitting,
        )

        // Footer for users who already have an account; it routes to login through the caller's
        // callback.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.auth_have_account),
                style = MaterialTheme.typography.bodyMedium,
            )
            TextButton(
                onClick = actions.onLogin,
                modifier = Modifier.heightIn(min = Spacing.minTouchTarget),
            ) { Text(stringResource(R.string.welcome_login)) }
        }
    }
}

/**
 * Renders with the default RegisterUiState and no-op actions, so the preview needs neither Hilt
 * nor a view model.
 */
@Preview(showBackground = true)
@Composable
private fun RegisterPreview() {
    CytevelTheme {
        RegisterContent(
            state = RegisterUiState(),
            actions = RegisterActions(
                onNameChange = {},
                onEmailChange = {},
                onPhoneChange = {},
                onPasswordChange = {},
                onConfirmationChange = {},
                onAcceptTermsChange = {},
                onSubmit = {},
                onBack = {},
                onLogin = {},
                onOpenTerms = {},
                onOpenPrivacy = {},
            ),
        )
    }
}
