/*
 * Renders a password change form whose three fields are bound to ChangePasswordViewModel. Each
 * field writes through its own view-model handler, and the screen redraws from the collected
 * uiState. Submitting from the keyboard's Done action on the confirmation field or from the save
 * button both clear focus first and then call submit. The changed flow is collected once per view
 * model, and each emission invokes onChanged. While isSubmitting is true the three fields are
 * disabled and the button shows its loading state.
 */
package com.cytevel.delivery.customer.feature.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.ui.component.CytevelPasswordField
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.Validators
import com.cytevel.delivery.customer.feature.auth.AuthFormScaffold
import com.cytevel.delivery.customer.feature.auth.FormErrorBanner

/** Current, new and confirmation passwords; [onChanged] runs once the server accepted the change. */
@Composable
fun ChangePasswordScreen(
    onBack: () -> Unit,
    onChanged: () -> Unit,
    viewModel: ChangePasswordViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the view model, so collection starts once and restarts only if a different view
    // model instance is passed in. Each value emitted by changed calls onChanged; the value itself
    // is ignored.
    LaunchedEffect(viewModel) { viewModel.changed.collect { onChanged() } }
    val focusManager = LocalFocusManager.current
    // Fed only to the three fields. The button gets no enabled value here, only loading, which
    // reads the same isSubmitting flag.
    val enabled = !state.isSubmitting

    AuthFormScaffold(title = stringResource(R.string.account_change_password), onBack = onBack) {
        // Form-wide error, kept apart from the per-field currentError, newError and
        // confirmationError passed to the fields below.
        FormErrorBanner(state.formError)
        CytevelPasswordField(
            value = state.current,
            onValueChange = viewModel::onCurrentChange,
            label = stringResource(R.string.profile_password_current),
            error = state.currentError,
            enabled = enabled,
        )
        // PASSWORD_MIN_LENGTH is passed twice: first as the count that picks the plural form, then
        // as the format argument shown in the text.
        CytevelPasswordField(
            value = state.new,
            onValueChange = viewModel::onNewChange,
            label = stringResource(R.string.profile_password_new),
            error = state.newError,
            supportingText = pluralStringResource(
                R.plurals.auth_password_rules,
                Validators.PASSWORD_MIN_LENGTH,
                Validators.PASSWORD_MIN_LENGTH,
            ),
            enabled = enabled,
        )
        // The Done action repeats the button's onClick, clearing focus and then calling submit, so
        // both routes take the same path.
        CytevelPasswordField(
            value = state.confirmation,
            onValueChange = viewModel::onConfirmationChange,
            label = stringResource(R.string.auth_field_password_confirmation),
            error = state.confirmationError,
            enabled = enabled,
            imeAction = ImeAction.Done,
            onImeAction = {
                focusManager.clearFocus()
                viewModel.submit()
            },
        )
        CytevelPrimaryButton(
            text = stringResource(R.string.common_save),
            onClick = {
                focusManager.clearFocus()
                viewModel.submit()
            },
            modifier = Modifier.padding(top = Spacing.lg),
            loading = state.isSubmitting,
        )
    }
}
