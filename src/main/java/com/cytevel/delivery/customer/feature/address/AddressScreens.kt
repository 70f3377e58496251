/*
 * Shows the customer's saved delivery addresses, an add/edit form for one address, and a map pin
 * picker used inside that form. Both screens read state from a Hilt view model through
 * lifecycle-aware flows and send user actions back as view-model calls. One-shot snackbar messages
 * and form events arrive on separate flows, each collected in a LaunchedEffect. The form passes
 * its current location down to the map section, and the map reports each settled centre back
 * through setLocation, so the location moves in a loop between view model and camera. All
 * navigation is left to callers through the onBack, onAdd and onEdit lambdas.
 */
package com.cytevel.delivery.customer.feature.address

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.MyLocation
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.*
import com.cytevel.delivery.customer.core.ui.theme.CytevelTheme
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.domain.model.Address
import com.cytevel.delivery.customer.feature.auth.FormErrorBanner
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import com.cytevel.delivery.customer.domain.model.LatLng as Location

// -----------------------------------------------------------------------------
// Screens.
// -----------------------------------------------------------------------------

/**
 * The saved-address list. Each row is a tap target for quick editing plus
 * explicit edit / set-default / delete affordances. Deletion is confirmed
 * first. In cart-selection mode tapping a row also returns the choice.
 */
@Composable
fun AddressListScreen(
    selectForCart: Boolean,
    onBack: () -> Unit,
    onAdd: () -> Unit,
    onEdit: (addressId: String) -> Unit,
    viewModel: AddressListViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so no
    // state updates are processed while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // A non-null value is what shows the delete confirmation dialog at the end of this function;
    // it is plain remember state, not saveable state.
    var deleteCandidate by remember { mutableStateOf<Address?>(null) }

    // Runs load() on every resume, not just the first composition, so returning from the add/edit
    // form refreshes the list; onPauseOrDispose is required by the API and does nothing here.
    LifecycleResumeEffect(Unit) {
        viewModel.load()
        onPauseOrDispose { }
    }

    // Keyed on the view model so collection starts once and restarts only if the instance changes;
    // showSnackbar suspends until the snackbar goes away, so queued messages are shown one after
    // another.
    LaunchedEffect(viewModel) {
        viewModel.messages.collect { message ->
            snackbarHostState.showSnackbar(message.asString(context))
        }
    }

    // The delete dialog is declared after the Scaffold rather than inside it, so it is drawn over
    // the whole screen, FAB included.
    Scaffold(
        topBar = {
            CytevelTopBar(
                title =
                    stringResource(
                        if (selectForCart) R.string.checkout_choose_address else R.string.account_addresses,
                    ),
                onBack = onBack,
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text(stringResource(R.string.address_add)) },
                icon = { Icon(Icons.Filled.Add, contentDescription = null) },
                onClick = onAdd,
            )
        },
    ) { paddingValues ->
        Box(Modifier.fillMaxSize().padding(paddingValues)) {
            // Branch order sets priority: loading beats error, and error beats an empty list, so
            // an empty list that is still loading shows the spinner, not the empty state.
            when {
                uiState.isLoading -> LoadingState()
                // uiState is a delegated property, so Kotlin cannot smart-cast error after the
                // null check; the !! depends on the check in this same condition.
                uiState.error != null ->
                    ErrorState(
                        message = uiState.error!!.asString(),
                        onRetry = viewModel::load,
                    )
                // Reached only when not loading and there is no error, so this empty state means
                // the load succeeded and returned no addresses.
                uiState.addresses.isEmpty() ->
                    EmptyState(
                        title = stringResource(R.string.address_empty_title),
                        message = stringResource(R.string.address_empty_message),
                        icon = Icons.Outlined.LocationOn,
                    )
                else ->
                    LazyColumn(
                        contentPadding =
                            PaddingValues(
                                start = Spacing.lg,
                                end = Spacing.lg,
                                top = Spacing.lg,
                                // Clear the FAB so it never covers the last row's actions.
                                bottom = 96.dp,
                            ),
                        verticalArrangement = Arrangement.spacedBy(Spacing.md),
                    ) {
                        // Keying rows by id keeps each row's state tied to its address across
                        // reloads; LazyColumn throws if two items share a key, so ids must be
                        // unique within the list.
                        items(uiState.addresses, key = { it.id }) { address ->
                            AddressItem(
                                address = address,
                                busy = uiState.busyId == address.id,
                                onClick = {
                                    if (selectForCart) {
                                        // The view model sets the cart address and navigates back
                                        // only once that succeeded.
                                        viewModel.chooseForCart(address, onBack)
                                    } else {
                                        // Outside cart mode a row tap does the same thing as the
                                        // Edit button.
                                        onEdit(address.id)
                                    }
                                },
                                onEdit = { onEdit(address.id) },
                                onSetDefault = { viewModel.setDefault(address) },
                                onDelete = { deleteCandidate = address },
                            )
                        }
                    }
            }
        }
    }

    // Confirm clears the candidate before calling delete, so the dialog closes at once whatever
    // delete then does; the body shows the label, or the address text when the label is blank.
    deleteCandidate?.let { address ->
        AlertDialog(
            onDismissRequest = { deleteCandidate = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        deleteCandidate = null
                        viewModel.delete(address)
                    },
                ) { Text(stringResource(R.string.address_delete)) }
            },
            dismissButton = {
                TextButton(onClick = { deleteCandidate = null }) { Text(stringResource(R.string.common_cancel)) }
            },
            title = { Text(stringResource(R.string.address_delete_title)) },
            text = { Text(text = address.label.ifBlank { address.address }) },
        )
    }
}

/**
 * Stateless row for one address. busy is true only for the row whose id matches uiState.busyId,
 * and it disables the card tap and every button while showing a small spinner in the label row.
 */
@Composable
private fun AddressItem(
    address: Address,
    busy: Boolean,
    onClick: () -> Unit,
    onEdit: () -> Unit,
    onSetDefault: () -> Unit,
    onDelete: () -> Unit,
) {
    // Passing enabled = !busy to the Card blocks the row tap as well as the buttons while this
    // address is busy.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        enabled = !busy,
    ) {
        Column(
            modifier = Modifier.padding(Spacing.lg),
            verticalArrangement = Arrangement.spacedBy(Spacing.xs),
        ) {
            // Label row with default / outside-area tags.
            Row(
                horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A blank label falls back to a generic label string here, while the delete dialog
                // falls back to the address text instead.
                Text(
                    text = address.label.ifBlank { stringResource(R.string.address_default_label) },
                    style = MaterialTheme.typography.titleSmall,
                )
                // Tags sit beside the label; an address can show both the default tag and the
                // outside-area tag at once.
                if (address.isDefault) {
                    Tag(stringResource(R.string.address_is_default))
                }
                // Outside-area addresses are still listed and still selectable; only this
                // error-coloured tag marks them.
                if (!address.isServiceable) {
                    Tag(
                        text = stringResource(R.string.address_outside_area),
                        containerColor = MaterialTheme.colorScheme.errorContainer,
                        contentColor = MaterialTheme.colorScheme.onErrorContainer,
                    )
                }
                // The spinner sits in the label row, so the card keeps its height whether or not
                // it is busy.
                if (busy) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp,
                    )
                }
            }
            // Recipient and phone are joined with a middle dot; the dot is printed even when one
            // of them is empty.
            Text(text = "${address.recipientName} · ${address.phone}", style = MaterialTheme.typography.bodyMedium)
            Text(
                text = address.summary,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The service area line appears only when serviceAreaName is non-null and is drawn in
            // the theme's success colour.
            address.serviceAreaName?.let { area ->
                Text(
                    text = area,
                    style = MaterialTheme.typography.labelSmall,
                    color = CytevelTheme.colors.success,
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                TextButton(onClick = onEdit, enabled = !busy) { Text(stringResource(R.string.address_edit)) }
                // Set-default is hidden on the address that is already the default, so at most two
                // or three buttons show.
                if (!address.isDefault) {
                    TextButton(onClick = onSetDefault, enabled = !busy) {
                        Text(stringResource(R.string.address_set_default))
                    }
                }
                TextButton(onClick = onDelete, enabled = !busy) { Text(stringResource(R.string.address_delete)) }
            }
        }
    }
}

/**
 * The shared add/edit form. Mode comes from [AddressFormViewModel]; the map is
 * shown above the fields.
 *
 * An address outside every active service area gets an explaining dialog that
 * closes the form when it is dismissed.
 */
@Composable
fun AddressFormScreen(
    onBack: () -> Unit,
    viewModel: AddressFormViewModel = hiltViewModel(),
) {
    // The form's state holds every field value, its validation errors and the loading, saving and
    // locating flags.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // rememberSaveable keeps the outside-area dialog open across configuration changes, because
    // the event that opened it is consumed once from the events flow.
    var showOutsideAreaDialog by rememberSaveable { mutableStateOf(false) }

    // RequestMultiplePermissions returns a map of permission to granted flag; either fine or
    // coarse location is enough to call useCurrentLocation, and if both are denied nothing happens
    // here.
    val locationPermissionLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestMultiplePermissions(),
        ) { permissions ->
            if (permissions.values.any { it }) {
                viewModel.useCurrentLocation()
            }
        }

    // Saved closes the form through onBack; ShowOutsideArea only raises the flag, and the dialog
    // itself calls onBack when it is dismissed.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            when (event) {
                is AddressFormEvent.Saved -> onBack()
                is AddressFormEvent.ShowOutsideArea -> showOutsideAreaDialog = true
            }
        }
    }

    Column(Modifier.fillMaxSize()) {
        // The title is chosen from viewModel.isEditing, not from the state, so it does not change
        // while the form loads.
        CytevelTopBar(
            title =
                if (viewModel.isEditing) {
                    stringResource(R.string.address_edit)
                } else {
                    stringResource(R.string.address_add)
                },
            onBack = onBack,
        )
        // While loading, only the top bar and the spinner are shown; none of the fields are
        // composed until the state is ready.
        if (state.isLoading) {
            LoadingState()
        } else {
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        // Keep the focused field above the keyboard.
                        .imePadding()
                        .verticalScroll(rememberScrollState())
                        .navigationBarsPadding()
                        .padding(Spacing.lg),
                // Centres the form column on wide screens.
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Caps the form at 560dp, which with the centred outer column keeps it narrow and
                // centred on tablets while it fills narrower phones.
                Column(
                    modifier = Modifier.widthIn(max = 560.dp).fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(Spacing.sm),
                ) {
                    // Location comes down from the state and goes back through setLocation, and
                    // the current-location button asks for permissions before any location call is
                    // made.
                    LocationSection(
                        location = state.location,
                        isLocating = state.isLocating,
                        error = state.locationError?.asString(),
                        onMove = viewModel::setLocation,
                        onUseCurrent = {
                            locationPermissionLauncher.launch(
                                arrayOf(
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                ),
                            )
                        },
                    )

                    // Shows form-level errors above the fields, separate from the per-field errors
                    // passed to each text field.
                    FormErrorBanner(state.formError)

                    // Each change passes a copy lambda to viewModel.update, so every keystroke
                    // produces a new state with only that one field replaced.
                    CytevelTextField(
                        value = state.label,
                        onValueChange = { viewModel.update { s -> s.copy(label = it) } },
                        label = stringResource(R.string.address_field_label),
                        error = state.labelError,
                        placeholder = stringResource(R.string.address_label_hint),
                    )
                    CytevelTextField(
                        value = state.recipientName,
                        onValueChange = { viewModel.update { s -> s.copy(recipientName = it) } },
                        label = stringResource(R.string.address_field_recipient),
                        error = state.recipientError,
                    )
                    CytevelTextField(
                        value = state.phone,
                        onValueChange = { viewModel.update { s -> s.copy(phone = it) } },
                        label = stringResource(R.string.auth_field_phone),
                        error = state.phoneError,
                        keyboardType = KeyboardType.Phone,
                    )
                    CytevelTextField(
                        value = state.address,
                        onValueChange = { viewModel.update { s -> s.copy(address = it) } },
                        label = stringResource(R.string.address_field_address),
                        error = state.addressError,
                        singleLine = false,
                    )
                    // Subdistrict, district and province take no error parameter, so this screen
                    // shows no inline validation message for them.
                    CytevelTextField(
                        value = state.subdistrict,
                        onValueChange = { viewModel.update { s -> s.copy(subdistrict = it) } },
                        label = stringResource(R.string.address_field_subdistrict),
                    )
                    CytevelTextField(
                        value = state.district,
                        onValueChange = { viewModel.update { s -> s.copy(district = it) } },
                        label = stringResource(R.string.address_field_district),
                    )
                    CytevelTextField(
                        value = state.province,
                        onValueChange = { viewModel.update { s -> s.copy(province = it) } },
                        label = stringResource(R.string.address_field_province),
                    )
                    // The Number keyboard only changes the on-screen keys; nothing here stops
                    // other characters from being pasted in.
                    CytevelTextField(
                        value = state.postalCode,
                        onValueChange = { viewModel.update { s -> s.copy(postalCode = it) } },
                        label = stringResource(R.string.address_field_postal_code),
                        keyboardType = KeyboardType.Number,
                    )
                    CytevelTextField(
                        value = state.note,
                        onValueChange = { viewModel.update { s -> s.copy(note = it) } },
                        label = stringResource(R.string.address_field_note),
                        placeholder = stringResource(R.string.address_note_hint),
                        singleLine = false,
                    )

                    // The whole row is one toggleable target; the switch only mirrors the state.
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .heightIn(min = Spacing.minTouchTarget)
                                .toggleable(
                                    value = state.isDefault,
                                    role = Role.Switch,
                                    onValueChange = { v ->
                                        viewModel.update { s -> s.copy(isDefault = v) }
                                    },
                                ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(R.string.address_set_default),
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        // onCheckedChange = null leaves the Switch with no click handling of its
                        // own, so a tap reaches only the row's toggleable and the value flips
                        // once, not twice.
                        Switch(checked = state.isDefault, onCheckedChange = null)
                    }

                    // The save button shows loading from isSaving; leaving the screen afterwards
                    // is driven by the Saved event, not by this click.
                    CytevelPrimaryButton(
                        text = stringResource(R.string.common_save),
                        onClick = viewModel::save,
                        modifier = Modifier.padding(top = Spacing.md),
                        loading = state.isSaving,
                    )
                }
            }
        }
    }

    // Both the OK button and a tap outside the dialog clear the flag and call onBack, so the form
    // closes either way once the dialog has appeared.
    if (showOutsideAreaDialog) {
        AlertDialog(
            onDismissRequest = {
                showOutsideAreaDialog = false
                onBack()
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        showOutsideAreaDialog = false
                        onBack()
                    },
                ) { Text(stringResource(R.string.common_ok)) }
            },
            title = { Text(stringResource(R.string.address_outside_area)) },
            text = { Text(stringResource(R.string.address_saved_outside_title)) },
        )
    }
}

/**
 * Where the parcel is dropped: a map with a pin fixed at its centre, a hint, a
 * "use my location" shortcut and an optional error.
 *
 * The pin is a fixed-position overlay, always dead-centre, and the customer
 * moves the map under it. The location is reported only when the map settles.
 */
@Suppress("LongMethod") // A Compose layout declaration; the length is fields, not logic.
@Composable
private fun LocationSection(
    location: Location?,
    isLocating: Boolean,
    error: String?,
    onMove: (Location) -> Unit,
    onUseCurrent: () -> Unit,
) {
    // Emits its pieces as siblings with no wrapping layout, so they stack in the caller's Column
    // and take its spacing.
    Text(
        text = stringResource(R.string.address_pin_title),
        style = MaterialTheme.typography.titleSmall,
    )

    // The initializer runs only at first composition. For example, a null location starts at
    // DEFAULT_CENTER at zoom 6, while a known point starts at zoom 17; later changes go through
    // the effect below.
    val cameraPositionState =
        rememberCameraPositionState {
            position =
                CameraPosition.fromLatLngZoom(
                    // No point yet: show the wider country view rather than zooming in.
                    location.toMaps() ?: DEFAULT_CENTER,
                    if (location == null) 6f else 17f,
                )
        }

    // When the location changes from outside the camera (loaded in edit mode, or
    // the current-location button), recentre the map on it.
    LaunchedEffect(location) {
        // A null location leaves the camera where it is, so clearing the location never moves the
        // map.
        val target = location?.toMaps() ?: return@LaunchedEffect
        // When the location is only the camera's own reported centre echoed back unchanged, the
        // targets are equal and the camera is not reset, so the user's zoom is kept.
        if (cameraPositionState.position.target != target) {
            cameraPositionState.position = CameraPosition.fromLatLngZoom(target, 17f)
        }
    }

    // Report the pin once the camera settles, unless the map is zoomed out too far.
    LaunchedEffect(cameraPositionState.isMoving) {
        // Keyed on isMoving, so this runs at first composition and at every start or stop of
        // movement. For example, with an initial zoom of 17 the starting centre is reported at
        // once, but a null start at zoom 6 reports nothing until the user zooms past 10.
        if (!cameraPositionState.isMoving && cameraPositionState.position.zoom > 10f) {
            // The reported point is the camera target, which is exactly the spot under the fixed
            // centre pin.
            val center = cameraPositionState.position.target
            onMove(Location(center.latitude, center.longitude))
        }
    }

    // The Box stacks the pin icon over the map at a fixed 220dp height; the map's own location and
    // zoom buttons are turned off.
    Box(Modifier.fillMaxWidth().height(220.dp)) {
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            uiSettings =
                MapUiSettings(
                    myLocationButtonEnabled = false,
                    zoomControlsEnabled = false,
                ),
        )
        // Fixed at the map centre; offset upward so the point (not the
        // silhouette's middle) sits on the drop location.
        Icon(
            imageVector = Icons.Filled.Place,
            contentDescription = stringResource(R.string.address_pin_title),
            modifier =
                Modifier
                    .size(40.dp)
                    .align(Alignment.Center)
                    .padding(bottom = 20.dp),
            tint = MaterialTheme.colorScheme.error,
        )
    }

    Text(
        text = stringResource(R.string.address_pin_hint),
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )

    // The button is disabled while locating so permission requests cannot be repeated, and a
    // spinner takes the icon's place until isLocating clears.
    OutlinedButton(
        onClick = onUseCurrent,
        enabled = !isLocating,
        modifier = Modifier.fillMaxWidth().heightIn(min = Spacing.minTouchTarget),
    ) {
        if (isLocating) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
        } else {
            Icon(Icons.Outlined.MyLocation, contentDescription = null)
        }
        Spacer(Modifier.width(Spacing.sm))
        Text(stringResource(R.string.address_use_current_location))
    }

    // The error text is already resolved to a String by the caller and is shown only when
    // non-null.
    if (error != null) {
        Text(
            text = error,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.error,
        )
    }
}

/**
 * Declared on a nullable receiver so it can be called on a null location and return null, which
 * lets callers chain ?: for a fallback point.
 */
private fun Location?.toMaps(): LatLng? =
    if (this != null) LatLng(latitude, longitude) else null

/**
 * The map centre when the customer has not placed a pin yet — the middle of
 * Thailand.
 */
private val DEFAULT_CENTER = LatLng(15.87, 100.99)
