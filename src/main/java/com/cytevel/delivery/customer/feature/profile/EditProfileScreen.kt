/*
 * Lets the user edit their profile. The top composable collects the ViewModel state and shows a
 * spinner, an error with retry, or the form. It shows one-shot messages as snackbars and returns
 * to the caller when a save event arrives. The form sends each edit to the ViewModel and disables
 * its inputs while saving. A new avatar comes from the system photo picker or from a camera
 * capture written to a FileProvider cache file, and its URI goes to `onAvatarPicked`. Birth dates
 * move between `LocalDate` and UTC-midnight epoch millis, which is how the Material3 date picker
 * represents days.
 */
package com.cytevel.delivery.customer.feature.profile

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.component.CytevelTextField
import com.cytevel.delivery.customer.core.ui.component.CytevelTopBar
import com.cytevel.delivery.customer.core.ui.component.LoadingState
import com.cytevel.delivery.customer.core.ui.component.ErrorState
import com.cytevel.delivery.customer.core.ui.component.UserAvatar
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.DateTimeFormatting
import com.cytevel.delivery.customer.domain.model.Gender
import com.cytevel.delivery.customer.feature.auth.FormErrorBanner
import kotlinx.coroutines.launch
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * The profile edit screen, bound to [EditProfileViewModel]. The read-only birth-date field opens a
 * [DatePickerDialog] that only allows dates before today. The contact-edit "re-verification
 * required" hint is the resolved `profile_contact_reverify` string.
 */
@Composable
fun EditProfileScreen(
    onBack: () -> Unit,
    viewModel: EditProfileViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen does not recompose in
    // the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Keyed on the ViewModel, so collection restarts only if a different instance is passed in.
    // `showSnackbar` suspends until the snackbar is dismissed, so messages are shown one at a
    // time, in order.
    LaunchedEffect(viewModel) {
        viewModel.messages.collect { snackbar.showSnackbar(it.asString(context)) }
    }
    // Every emission on `saved` closes the screen through `onBack`; the emitted value is ignored.
    LaunchedEffect(viewModel) {
        viewModel.saved.collect { onBack() }
    }

    // Avatar change: pick from gallery via the system photo picker or take a photo with the camera.
    // A selection hands the URI to the ViewModel.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) viewModel.onAvatarPicked(uri)
    }
    // The camera writes the captured photo to this pending file's URI; saved across config change.
    var cameraUri by rememberSaveable { mutableStateOf<String?>(null) }
    // `saved` is true only when the camera app wrote the image. The pending URI is read and
    // cleared before that check, so a cancelled capture also discards it, and a later result
    // cannot reuse a stale URI.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val pending = cameraUri
        cameraUri = null
        if (saved && pending != null) viewModel.onAvatarPicked(Uri.parse(pending))
    }

    Scaffold(
        topBar = { CytevelTopBar(title = stringResource(R.string.account_edit_profile), onBack = onBack) },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopStart) {
            // Copied into a local so the `!= null` branch can smart-cast it; a delegated property
            // cannot be smart-cast.
            val loadError = uiState.loadError
            // Loading is checked first, so any `loadError` left over during a reload stays hidden
            // behind the spinner.
            when {
                uiState.isLoading -> LoadingState()
                loadError != null -> ErrorState(
                    message = loadError.asString(),
                    onRetry = viewModel::load,
                )
                else -> EditProfileForm(
                    state = uiState,
                    viewModel = viewModel,
                    onPickAvatar = {
                        picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    },
                    onTakeAvatarPhoto = {
                        val captureUri = context.newCameraCaptureUri()
                        cameraUri = captureUri.toString()
                        try {
                            // `cameraUri` is set before launch so the result callback can find the
                            // file. With no camera app, `launch` throws
                            // `ActivityNotFoundException`; the pending URI is then dropped, and
                            // the snackbar runs in a coroutine because `showSnackbar` suspends and
                            // this click handler is not a coroutine.
                            camera.launch(captureUri)
                        } catch (_: ActivityNotFoundException) {
                            cameraUri = null
                            scope.launch { snackbar.showSnackbar(cameraUnavailableMessage(context)) }
                        }
                    },
                )
            }
        }
    }
}

/**
 * Opt-ins are needed for `FlowRow` and for the Material3 date picker APIs.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
private fun EditProfileForm(
    state: EditProfileUiState,
    viewModel: EditProfileViewModel,
    onPickAvatar: () -> Unit,
    onTakeAvatarPhoto: () -> Unit,
) {
    // The date dialog's open flag survives configuration changes via `rememberSaveable`. The
    // avatar menu uses plain `remember`, so it closes when the activity is recreated.
    var showDatePicker by rememberSaveable { mutableStateOf(false) }
    var showAvatarMenu by remember { mutableStateOf(false) }
    // The first configured locale formats the birth date shown in the read-only field.
    val locale = LocalConfiguration.current.locales[0]
    // While saving, the text fields, date button and gender chips are disabled. The avatar
    // controls follow `isUpdatingAvatar` instead, and the save button shows its own loading state.
    val enabled = !state.isSaving
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .navigationBarsPadding()
            .padding(Spacing.xl),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier.widthIn(max = 480.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(Spacing.sm),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Avatar; an avatar update in progress shows as a spinner over it.
            Box(contentAlignment = Alignment.Center) {
                // A blank name is replaced by "?" so the avatar always gets non-blank text.
                UserAvatar(
                    name = state.name.ifBlank { "?" },
                    avatarUrl = state.avatarUrl,
                    size = 96.dp,
                )
                if (state.isUpdatingAvatar) CircularProgressIndicator(modifier = Modifier.size(40.dp))
            }
            // Avatar actions: change (camera or gallery) and, when one is set, remove.
            Row(verticalAlignment = Alignment.Top) {
                // The Box anchors the `DropdownMenu` to the change button's position.
                Box {
                    TextButton(
                        onClick = { showAvatarMenu = true },
                        enabled = !state.isUpdatingAvatar,
                    ) { Text("") }
                    DropdownMenu(
                        expanded = showAvatarMenu,
                        onDismissRequest = { showAvatarMenu = false },
                    ) {
                        // Each item closes the menu before starting its action, so the menu is not
                        // still open when the camera or picker returns.
                        DropdownMenuItem(
                            text = { Text("") },
                            onClick = {
                                showAvatarMenu = false
                                onTakeAvatarPhoto()
                            },
                            leadingIcon = { Text("") },
                        )
                        DropdownMenuItem(
                            text = { Text("") },
                            onClick = {
                                showAvatarMenu = false
                                onPickAvatar()
                            },
                            leadingIcon = { Text("") },
                        )
                    }
                }
                // Removal is offered only while an avatar URL is set.
                if (state.avatarUrl != null) {
                    TextButton(
                        onClick = { viewModel.removeAvatar() },
                        enabled = !state.isUpdatingAvatar,
                    ) { Text("") }
                }
            }

            // Shows the form-wide error above the fields, next to the per-field errors below.
            FormErrorBanner(state.formError)
            // Each keystroke goes straight to the ViewModel; the field shows whatever `state.name`
            // holds afterwards.
            CytevelTextField(
                value = state.name,
                onValueChange = viewModel::onNameChange,
                label = stringResource(R.string.auth_field_name),
                error = state.nameError,
                enabled = enabled,
            )
            CytevelTextField(
                value = state.phone,
                onValueChange = viewModel::onPhoneChange,
                label = stringResource(R.string.auth_field_phone),
                error = state.phoneError,
                enabled = enabled,
                keyboardType = KeyboardType.Phone,
            )
            CytevelTextField(
                value = state.email,
                onValueChange = viewModel::onEmailChange,
                label = stringResource(R.string.auth_field_email_optional),
                error = state.emailError,
                supportingText = stringResource(R.string.profile_contact_reverify),
                enabled = enabled,
                keyboardType = KeyboardType.Email,
            )

            // Birth date: read-only, the trailing button opens the date picker.
            val birthText = state.birthDate?.let { DateTimeFormatting.formatLocalDate(it, locale) }.orEmpty()
            // `onValueChange` does nothing, so typing cannot change the field. The text changes
            // only when the picker calls `onBirthDateChange`.
            CytevelTextField(
                value = birthText,
                onValueChange = {},
                label = stringResource(R.string.profile_birth_date),
                enabled = enabled,
                trailingIcon = {
                    IconButton(onClick = { showDatePicker = true }, enabled = enabled) {
                        Text("")
                    }
                },
            )

            Text(
                text = stringResource(R.string.profile_gender),
                modifier = Modifier.fillMaxWidth().padding(top = Spacing.sm),
                style = MaterialTheme.typography.labelLarge,
            )
            // `FlowRow` wraps the chips onto further lines when they do not fit the width.
            FlowRow(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(Spacing.sm)) {
                // Tapping the selected chip passes null and clears the gender; tapping any other
                // chip selects it. For example, with FEMALE selected, tapping FEMALE sends null
                // and tapping MALE sends MALE.
                Gender.entries.forEach { gender ->
                    FilterChip(
                        selected = state.gender == gender,
                        onClick = { viewModel.onGenderChange(if (state.gender == gender) null else gender) },
                        label = { Text(stringResource(gender.labelRes())) },
                        enabled = enabled,
                    )
                }
            }

            // Saving only calls into the ViewModel. The outcome comes back through `saved` (closes
            // the screen) or `messages` (snackbar) and the state errors.
            CytevelPrimaryButton(
                text = stringResource(R.string.common_save),
                onClick = viewModel::save,
                modifier = Modifier.padding(top = Spacing.lg),
                loading = state.isSaving,
            )
        }
    }

    if (showDatePicker) {
        // "Today" comes from the device's default time zone and is recomputed on every
        // recomposition while the dialog is open.
        val today = LocalDate.now()
        // The picker state is created inside the `if`, so each opening starts from the current
        // `birthDate`, and years are limited to 1900 through this year.
        val pickerState = rememberDatePickerState(
            initialSelectedDateMillis = state.birthDate?.toEpochMillis(),
            yearRange = 1900..today.year,
            selectableDates = object : SelectableDates {
                // With T as today's UTC-midnight millis, the previous day (T − 86,400,000) is
                // selectable and T itself is not.
                override fun isSelectableDate(utcTimeMillis: Long): Boolean =
                    utcTimeMillis < today.toEpochMillis() // a birth date can't be today or later
            },
        )
        // Confirming with no selection passes null, which clears the birth date. Both directions
        // convert through UTC midnight, so a picked day maps back to the same `LocalDate` in any
        // device time zone.
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                TextButton(onClick = {
                    showDatePicker = false
                    val picked = pickerState.selectedDateMillis
                        ?.let { Instant.ofEpochMilli(it).atOffset(ZoneOffset.UTC).toLocalDate() }
                    viewModel.onBirthDateChange(picked)
                }) { Text("") }
            },
            dismissButton = { TextButton(onClick = { showDatePicker = false }) { Text("") } },
        ) { DatePicker(state = pickerState) }
    }
}

/**
 * A FileProvider-backed capture URI for the camera to write into, pointing at
 * `cacheDir/camera/avatar_capture.jpg`.
 */
private fun Context.newCameraCaptureUri(): Uri {
    // The `mkdirs` result is ignored; it only makes sure the directory exists before the file path
    // is built.
    val dir = File(cacheDir, "camera").apply { mkdirs() }
    // The fixed name means each capture overwrites the previous one, so at most one capture file
    // exists.
    val file = File(dir, "avatar_capture.jpg")
    // The authority is the package name plus ".fileprovider". `getUriForFile` throws
    // `IllegalArgumentException` if the file lies outside the paths configured for that provider.
    return FileProvider.getUriForFile(this, "${packageName}.fileprovider", file)
}

/**
 * Returns the UTC start of the day, matching how `DatePicker` encodes a selected date.
 */
private fun LocalDate.toEpochMillis(): Long = atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

/** String resource for the gender chip label. */
fun Gender.labelRes(): Int = when (this) {
    Gender.MALE -> R.string.gender_male
    Gender.FEMALE -> R.string.gender_female
    Gender.OTHER -> R.string.gender_other
    Gender.UNSPECIFIED -> R.string.gender_unspecified
}
