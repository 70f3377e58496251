package com.cytevel.delivery.customer.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.ui.component.CytevelPasswordField
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.component.CytevelTopBar
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.Validators
import com.cytevel.delivery.customer.feature.auth.FormErrorBanner

/** Current, new and confirmation passwords; [onChanged] runs once the server accepted the change. */
@Composable
fun ChangePasswordScreen(
    onBack: () -> Unit,
    onChanged: () -> Unit,
    viewModel: ChangePasswordViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    LaunchedEffect(viewModel) { viewModel.changed.collect { onChanged() } }
    val focusManager = LocalFocusManager.current
    val enabled = !state.isSubmitting

    Column(modifier = Modifier.fillMaxSize()) {
        CytevelTopBar(title = stringResource(R.string.account_change_password), onBack = onBack)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(Spacing.xl),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier.widthIn(max = 480.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(Spacing.sm),
            ) {
                FormErrorBanner(state.formError)
                CytevelPasswordField(
                    value = state.current,
                    onValueChange = viewModel::onCurrentChange,
                    label = stringResource(R.string.profile_password_current),
                    error = state.currentError,
                    enabled = enabled,
                )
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
    }
}
