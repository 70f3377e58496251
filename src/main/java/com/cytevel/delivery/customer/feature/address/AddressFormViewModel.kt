/*
 * Backs an add-or-edit address form: the screen reads one state flow, changes fields through
 * update, and gets one-time save outcomes from an event channel. An "id" in saved state turns on
 * edit mode, and init loads that address into the state. Without an id, init pre-fills recipient
 * and phone from the current user and fetches the device location if permission is already
 * granted. save checks the fields locally first, then calls create or update and puts server field
 * errors back onto the same error fields.
 */
package com.cytevel.delivery.customer.feature.address

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.utils.CurrentLocationProvider
import com.cytevel.delivery.customer.core.utils.Validators
import com.cytevel.delivery.customer.domain.model.AddressForm
import com.cytevel.delivery.customer.domain.model.LatLng
import com.cytevel.delivery.customer.domain.repository.AddressRepository
import com.cytevel.delivery.customer.domain.repository.AuthRepository
import com.cytevel.delivery.customer.feature.auth.fieldError
import com.cytevel.delivery.customer.feature.auth.formMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddressFormViewModel @Inject constructor(
    private val repository: AddressRepository,
    private val locationProvider: CurrentLocationProvider,
    private val authRepository: AuthRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Read from SavedStateHandle; null means a new address. It sets the initial loading flag,
     * picks the init branch and decides whether save calls create or update.
     */
    private val addressId: String? = savedStateHandle["id"]

    val isEditing: Boolean
        get() = addressId != null

    /**
     * Loading starts true only in edit mode, so the form shows as loading until init has looked up
     * the address.
     */
    private val _uiState = MutableStateFlow(AddressFormUiState(isLoading = addressId != null))
    val uiState: StateFlow<AddressFormUiState> = _uiState.asStateFlow()

    /**
     * receiveAsFlow hands each event to a single collector, so an outcome is handled once rather
     * than replayed on recollection.
     */
    private val _events = Channel<AddressFormEvent>(Channel.BUFFERED)
    val events: Flow<AddressFormEvent> = _events.receiveAsFlow()

    init {
        viewModelScope.launch {
            if (addressId != null) {
                // Edit mode fetches the whole list and picks the entry by id. A failed call or an
                // unknown id only clears isLoading and leaves the fields empty, with no error
                // shown.
                val res = repository.addresses() as? AppResult.Success
                val address = res?.data?.firstOrNull { it.id == addressId }
                _uiState.update {
                    if (address == null) it.copy(isLoading = false)
                    else it.copy(
                        isLoading = false,
                        label = address.label,
                        recipientName = address.recipientName,
                        phone = address.phone,
                        address = address.address,
                        subdistrict = address.subdistrict.orEmpty(),
                        district = address.district.orEmpty(),
                        province = address.province.orEmpty(),
                        postalCode = address.postalCode.orEmpty(),
                        note = address.note.orEmpty(),
                        isDefault = address.isDefault,
                        location = LatLng(address.latitude, address.longitude),
                    )
                }
            } else {
                // New address: pre-fill recipient name + phone from profile
                (authRepository.currentUser() as? AppResult.Success)?.data?.let { user ->
                    _uiState.update {
                        // ifEmpty keeps anything the user typed before currentUser returned, so
                        // profile data only fills blank fields.
                        it.copy(
                            recipientName = it.recipientName.ifEmpty { user.name },
                            phone = it.phone.ifEmpty { user.phone.orEmpty() },
                        )
                    }
                }
                // Location is fetched automatically only for new addresses and only when
                // permission already exists. Nothing here asks for permission.
                if (locationProvider.hasPermission()) useCurrentLocation()
            }
        }
    }

    /**
     * Every edit clears the label, recipient, phone, address and form errors, not just the edited
     * field's. locationError is not cleared here; only setLocation and useCurrentLocation clear
     * it. For example, after a failed save, typing in phone also hides the label error.
     */
    fun update(transform: (AddressFormUiState) -> AddressFormUiState) {
        _uiState.update {
            transform(it).copy(
                labelError = null,
                recipientError = null,
                phoneError = null,
                addressError = null,
                formError = null,
            )
        }
    }

    fun setLocation(value: LatLng) {
        _uiState.update { it.copy(location = value, locationError = null) }
    }

    fun useCurrentLocation() {
        // isLocating is set synchronously before the launch, so a second call during a fetch
        // returns here instead of starting a parallel request.
        if (_uiState.value.isLocating) return
        _uiState.update { it.copy(isLocating = true, locationError = null) }
        viewModelScope.launch {
            val location = locationProvider.current()
            _uiState.update {
                // A null result keeps the previous location and only sets the failure message. A
                // success replaces the location.
                it.copy(
                    isLocating = false,
                    location = location ?: it.location,
                    locationError = if (location == null) {
                        UiText.Res(R.string.address_location_failed)
                    } else null,
                )
            }
        }
    }

    fun save() {
        val state = _uiState.value
        // Blocks a second submit while a create or update request is running.
        if (state.isSaving) return

        // Builds all error fields at once on a copy of the snapshot, each null when its check
        // passes. Label, recipient and address must not be blank, phone must pass
        // Validators.isValidPhone, and a location must be set.
        val errors = state.copy(
            labelError = if (state.label.isBlank()) UiText.Res(R.string.address_error_label) else null,
            recipientError = if (state.recipientName.isBlank()) {
                UiText.Res(R.string.auth_error_name_required)
            } else null,
            phoneError = if (!Validators.isValidPhone(state.phone)) {
                UiText.Res(R.string.auth_error_phone_invalid)
            } else null,
            addressError = if (state.address.isBlank()) UiText.Res(R.string.address_error_address) else null,
            locationError = if (state.location == null) UiText.Res(R.string.address_error_location) else null,
        )
        // A single failing check stops save before any network call. The copy with all errors
        // replaces the state, so every problem shows at the same time.
        if (listOf(
                errors.labelError, errors.recipientError, errors.phoneError,
                errors.addressError, errors.locationError,
            ).any { it != null }
        ) {
            _uiState.value = errors
            return
        }

        // location is non-null here because a null location sets locationError, and that returns
        // above.
        val form = AddressForm(
            label = state.label,
            recipientName = state.recipientName,
            phone = state.phone,
            address = state.address,
            province = state.province,
            district = state.district,
            subdistrict = state.subdistrict,
            postalCode = state.postalCode,
            latitude = state.location!!.latitude,
            longitude = state.location.longitude,
            note = state.note,
            isDefault = state.isDefault,
        )
        // Set before the launch, so the isSaving guard already stops a repeat call made before the
        // coroutine runs.
        _uiState.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            val result = if (addressId == null) repository.create(form) else repository.update(addressId, form)
            when (result) {
                is AppResult.Success -> {
                    // isSaving is reset before the event is sent. A serviceable saved address
                    // emits Saved(true); otherwise the screen gets ShowOutsideArea, even though
                    // the address was saved.
                    _uiState.update { it.copy(isSaving = false) }
                    // The buffered channel holds the event until the screen collects it.
                    _events.send(
                        if (result.data.isServiceable) AddressFormEvent.Saved(true) else AddressFormEvent.ShowOutsideArea,
                    )
                }
                is AppResult.Failure -> _uiState.update {
                    // Server errors for known keys go to their fields, and latitude or longitude
                    // maps to locationError. Any other errors become formError.
                    it.copy(
                        isSaving = false,
                        formError = result.error.formMessage(
                            setOf("label", "recipient_name", "phone", "address", "latitude", "longitude"),
                        ),
                        labelError = result.error.fieldError("label"),
                        recipientError = result.error.fieldError("recipient_name"),
                        phoneError = result.error.fieldError("phone"),
                        addressError = result.error.fieldError("address"),
                        locationError = result.error.fieldError("latitude")
                            ?: result.error.fieldError("longitude"),
                    )
                }
            }
        }
    }
}
