/*
 * Builds the account tab as one lazy list whose header and sections depend on whether the user is
 * logged in. State comes from two places: AccountViewModel's uiState, collected with lifecycle
 * awareness, and a local saveable value naming the open dialog. Rows either hand off to the
 * AccountActions callbacks or set that dialog value. The dialog is then drawn by the when after
 * the list. Language and theme share the generic ChoiceDialog. Both close the dialog and pass the
 * choice to the view model, while logout asks for confirmation before calling viewModel.logout
 * with the caller's onLoggedOut callback.
 */
package com.cytevel.delivery.customer.feature.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.DarkMode
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Policy
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.datastore.ThemeMode
import com.cytevel.delivery.customer.core.ui.component.CytevelOutlinedButton
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.component.CytevelTopBar
import com.cytevel.delivery.customer.core.ui.component.SkeletonBox
import com.cytevel.delivery.customer.core.ui.component.UserAvatar
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.AppLanguageOption
import com.cytevel.delivery.customer.domain.model.User

/**
 * Callers supply navigation through actions and may add extraContent, which goes near the end of
 * the list, after the session rows and before the bottom spacer. The view model defaults to the
 * one Hilt provides for the current owner.
 */
@Composable
fun AccountScreen(
    actions: AccountActions,
    extraContent: @Composable () -> Unit = {},
    viewModel: AccountViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED. Each new uiState recomposes the
    // header, the row values and the dialogs' current selections.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Which dialog is open, if any; survives rotation.
    var dialog by rememberSaveable { mutableStateOf<AccountDialog?>(null) }
    Column(modifier = Modifier.fillMaxSize()) {
        CytevelTopBar(title = stringResource(R.string.nav_account))
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            item {
                // uiState.isLoggedIn chooses the header here and also gates the account and
                // session sections below, so all three change together on login or logout.
                if (uiState.isLoggedIn) {
                    ProfileHeader(
                        state = uiState,
                        onRetry = viewModel::refresh,
                        onEdit = actions.onEditProfile,
                    )
                } else {
                    GuestHeader(onLogin = actions.onLogin, onRegister = actions.onRegister)
                }
            }

            // ---- Account section (logged-in only) ----
            if (uiState.isLoggedIn) {
                // The section heading reuses the edit-profile string, so the heading and the first
                // row under it show the same text.
                item { SectionTitle(R.string.account_edit_profile) }
                item { MenuRow(Icons.Outlined.Edit, R.string.account_edit_profile, actions.onEditProfile) }
                item {
                    MenuRow(
                        Icons.Outlined.Lock,
                        R.string.account_change_password,
                        actions.onChangePassword,
                    )
                }
                item {
                    MenuRow(
                        Icons.Outlined.LocationOn,
                        R.string.account_addresses,
                        actions.onAddresses,
                    )
                }
                item { MenuRow(Icons.AutoMirrored.Outlined.ReceiptLong, R.string.account_orders, actions.onOrders) }
            }

            // ---- Preferences section ----
            item { SectionTitle(R.string.account_language) }
            // The trailing value shows the current language label. Tapping the row opens the
            // language dialog and leaves the screen in place.
            item {
                MenuRow(
                    Icons.Outlined.Language,
                    R.string.account_language,
                    onClick = { dialog = AccountDialog.LANGUAGE },
                    value = stringResource(uiState.language.labelRes()),
                )
            }
            // This works like the language row, but for the theme mode and the theme dialog.
            item {
                MenuRow(
                    Icons.Outlined.DarkMode,
                    R.string.account_theme,
                    onClick = { dialog = AccountDialog.THEME },
                    value = stringResource(uiState.themeMode.labelRes()),
                )
            }
            item {
                MenuRow(
                    Icons.Outlined.Notifications,
                    R.string.account_notifications,
                    actions.onNotificationSettings,
                )
            }

            // ---- Support section ----
            item { SectionTitle(R.string.help_title) }
            item { MenuRow(Icons.AutoMirrored.Outlined.HelpOutline, R.string.help_title, actions.onHelp) }
            item {
                MenuRow(
                    Icons.Outlined.Policy,
                    R.string.legal_privacy_title,
                    actions.onPrivacy,
                )
            }
            item { MenuRow(Icons.Outlined.Description, R.string.legal_terms_title, actions.onTerms) }

            // ---- Session (logged-in only) ----
            if (uiState.isLoggedIn) {
                item { MenuRow(Icons.Outlined.DeleteOutline, R.string.account_delete, actions.onDeleteAccount) }
                item {
                    // Padding on an empty Spacer gives it Spacing.lg of height, which separates
                    // the logout button from the rows above it.
                    Spacer(Modifier.padding(top = Spacing.lg))
                    // Tapping the button only opens the confirmation dialog. The loading flag
                    // follows uiState.isLoggingOut, so the button shows progress once logout is
                    // running.
                    CytevelOutlinedButton(
                        text = stringResource(R.string.account_logout),
                        onClick = { dialog = AccountDialog.LOGOUT },
                        modifier = Modifier.padding(horizontal = Spacing.lg),
                        loading = uiState.isLoggingOut,
                    )
                }
            }

            // extraContent gets its own list item. With the default empty lambda, that item draws
            // nothing.
            item { extraContent() }
            item { Spacer(Modifier.height(Spacing.lg)) }
        }
    }

    // The dialogs are drawn after the Column, outside the lazy list, so they do not scroll with
    // it. A null dialog draws nothing.
    when (dialog) {
        AccountDialog.LANGUAGE -> {
            // Picking an option closes the dialog and forwards the choice to setLanguage.
            // Dismissing or tapping Cancel only closes it, so the setting is unchanged.
            ChoiceDialog(
                title = stringResource(R.string.account_language),
                options = AppLanguageOption.entries,
                selected = uiState.language,
                label = { stringResource(it.labelRes()) },
                onSelect = {
                    dialog = null
                    viewModel.setLanguage(it)
                },
                onDismiss = { dialog = null },
            )
        }
        AccountDialog.THEME -> {
            // This mirrors the language dialog over every ThemeMode entry and forwards the choice
            // to setThemeMode.
            ChoiceDialog(
                title = stringResource(R.string.account_theme),
                options = ThemeMode.entries,
                selected = uiState.themeMode,
                label = { stringResource(it.labelRes()) },
                onSelect = {
                    dialog = null
                    viewModel.setThemeMode(it)
                },
                onDismiss = { dialog = null },
            )
        }
        AccountDialog.LOGOUT -> {
            // Confirming clears the dialog and hands actions.onLoggedOut to viewModel.logout.
            // Dismissing outside or tapping Cancel only clears the dialog.
            AlertDialog(
                onDismissRequest = { dialog = null },
                confirmButton = {
                    TextButton(onClick = {
                        dialog = null
                        viewModel.logout(actions.onLoggedOut)
                    }) { Text(stringResource(R.string.account_logout)) }
                },
                dismissButton = {
                    TextButton(onClick = { dialog = null }) {
                        Text(stringResource(R.string.common_cancel))
                    }
                },
                title = { Text(stringResource(R.string.account_logout)) },
                text = { Text(stringResource(R.string.account_logout_confirm_message)) },
            )
        }
        null -> Unit
    }
}

/**
 * The card shows one of three states, in priority order: the loaded user, then an error with
 * retry, then a loading skeleton. A present user wins even if userError is also set.
 */
@Composable
private fun ProfileHeader(
    state: AccountUiState,
    onRetry: () -> Unit,
    onEdit: () -> Unit,
) {
    val user = state.user
    Card(modifier = Modifier.fillMaxWidth().padding(Spacing.lg)) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(enabled = user != null, onClick = onEdit)
                    .padding(Spacing.lg),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            when {
                user != null -> {
                    // A 64 dp avatar is built from the user's name and avatarUrl, and the name
                    // fills the remaining width beside it.
                    UserAvatar(name = user.name, avatarUrl = user.avatarUrl, size = 64.dp)
                    Spacer(Modifier.width(Spacing.lg))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            user.name,
                            style = MaterialTheme.typography.titleMedium,
                        )
                        // Omitted when the user has neither phone nor email.
                        contactLine(user)?.let { line ->
                            Text(
                                line,
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
                // This branch is reached only when user is null. The error is turned into display
                // text with asString.
                state.userError != null -> {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            state.userError.asString(),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // Retry calls onRetry, which AccountScreen wires to viewModel.refresh.
                        TextButton(onClick = onRetry) { Text(stringResource(R.string.common_retry)) }
                    }
                }
                else -> {
                    // The skeleton copies the loaded layout: a 64 dp square for the avatar, then
                    // two bars at 60% and 40% width standing in for the name and contact lines.
                    SkeletonBox(modifier = Modifier.size(64.dp))
                    Spacer(Modifier.width(Spacing.lg))
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
                    ) {
                        SkeletonBox(modifier = Modifier.fillMaxWidth(0.6f).heightIn(min = 18.dp))
                        SkeletonBox(modifier = Modifier.fillMaxWidth(0.4f).heightIn(min = 14.dp))
                    }
                }
            }
        }
    }
}

/**
 * Phone and email joined with a middle dot. Null when the user has neither.
 */
private fun contactLine(user: User): String? =
    listOfNotNull(user.phone, user.email).joinToString(separator = " · ").takeIf { it.isNotEmpty() }

/**
 * Shown when the user is logged out. The primary button runs onLogin and the outlined button runs
 * onRegister. Neither is wired to the view model.
 */
@Composable
private fun GuestHeader(
    onLogin: () -> Unit,
    onRegister: () -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth().padding(Spacing.lg)) {
        Column(
            modifier = Modifier.padding(Spacing.lg),
            verticalArrangement = Arrangement.spacedBy(Spacing.md),
        ) {
            Text(
                stringResource(R.string.account_guest_title),
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                stringResource(R.string.account_guest_message),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            CytevelPrimaryButton(text = stringResource(R.string.welcome_login), onClick = onLogin)
            CytevelOutlinedButton(text = stringResource(R.string.welcome_register), onClick = onRegister)
        }
    }
}

@Composable
private fun SectionTitle(titleRes: Int) {
    // The bottom padding is only Spacing.xs, so each title sits close to the rows of its own
    // section.
    Text(
        stringResource(titleRes),
        modifier = Modifier.padding(start = Spacing.lg, top = Spacing.lg, end = Spacing.lg, bottom = Spacing.xs),
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.primary,
    )
}

/**
 * This is public, unlike the other helpers here. The row is at least 56 dp tall, the whole row is
 * the click target with a Button role, and the optional value text sits at the trailing end.
 */
@Composable
fun MenuRow(
    icon: ImageVector,
    titleRes: Int,
    onClick: () -> Unit,
    value: String? = null,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .clickable(enabled = true, role = Role.Button, onClick = onClick)
                .padding(horizontal = Spacing.lg, vertical = Spacing.md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the title text already labels the row for
        // accessibility.
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.width(Spacing.lg))
        Text(
            stringResource(titleRes),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
        )
        // A null value leaves the title alone in the row. The title still takes all the width left
        // by the icon, because of its weight.
        if (value != null) {
            Text(
                value,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
    // The divider is emitted as a sibling after the Row, so the caller's layout decides where it
    // goes. Its 56 dp start inset keeps it from running under the icon column.
    HorizontalDivider(
        modifier = Modifier.padding(start = 56.dp),
        color = MaterialTheme.colorScheme.outlineVariant,
    )
}

/**
 * The list is generic over any option type. The selected option is found by ==. The only button is
 * Cancel, which calls onDismiss, so a choice is made only by tapping a row.
 */
@Composable
private fun <T> ChoiceDialog(
    title: String,
    options: List<T>,
    selected: T,
    label: @Composable (T) -> String,
    onSelect: (T) -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) }
        },
        title = { Text(title) },
        text = {
            Column(modifier = Modifier.selectableGroup()) {
                // Each option row is selectable with a RadioButton role and at least the minimum
                // touch-target height. selectableGroup on the column lets accessibility services
                // treat the rows as one radio group.
                options.forEach { option ->
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .heightIn(min = Spacing.minTouchTarget)
                                .selectable(
                                    selected = option == selected,
                                    role = Role.RadioButton,
                                    onClick = { onSelect(option) },
                                ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // onClick is null because the enclosing row's selectable already handles
                        // the tap. The radio button only shows whether this option is the selected
                        // one.
                        RadioButton(selected = option == selected, onClick = null)
                        Spacer(Modifier.width(Spacing.md))
                        Text(label(option), style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        },
    )
}

/**
 * This is an exhaustive when used as an expression with no else branch. A new AppLanguageOption
 * entry will not compile until it is given a label here.
 */
private fun AppLanguageOption.labelRes(): Int = when (this) {
    AppLanguageOption.SYSTEM -> R.string.language_system
    AppLanguageOption.THAI -> R.string.language_thai
    AppLanguageOption.ENGLISH -> R.string.language_english
    AppLanguageOption.LAO -> R.string.language_lao
}

/**
 * This is exhaustive over ThemeMode in the same way. Every entry must map to a string resource,
 * and the theme dialog lists all ThemeMode entries through this mapping.
 */
private fun ThemeMode.labelRes(): Int = when (this) {
    ThemeMode.SYSTEM -> R.string.theme_system
    ThemeMode.LIGHT -> R.string.theme_light
    ThemeMode.DARK -> R.string.theme_dark
}
